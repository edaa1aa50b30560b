/*
 * Reacts to a tap on a category row. It reads row i of categoryArray and records that row's id and
 * index. It loads the saved token into MyCardHelper and labels tvDepartment with the name followed
 * by a colon. It then shows the loading dialog and calls ExpertsViews.showDepartments, which swaps
 * panels and requests the departments.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;

class DepartmentClickListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    DepartmentClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
            owner.experts.searchLayout.setVisibility(View.GONE);
            // The category "id" becomes selectedCategoryId, which showDepartments sends as the
            // "category" parameter.
            owner.experts.selectedCategoryId = owner.experts.categoryArray.getJSONObject(i).getString("id");
            owner.experts.selectedRow = i;
            ExpertsViews.viewState = 101;
            // The token is read again from the "State" preferences on each tap, and a missing key
            // gives null.
            MyCardHelper.token = owner.experts.getSharedPreferences("State", Context.MODE_PRIVATE).getString("token", null);
            TextView tvDept = (TextView)owner.experts.findViewById(R.id.tvDepartment);
            tvDept.setText((new StringBuilder(String.valueOf(owner.experts.categoryArray.getJSONObject(i).getString("name")))).append(":").toString());
            owner.experts.loadingDialog.show("正在加载……", owner.experts.context);
            ExpertsViews.showDepartments(owner.experts);
        }
        catch(JSONException jsonexception)
        {
            // If "id" is missing, only searchLayout has been hidden. If "name" is missing, the id,
            // row, state and token are already updated, but no request is sent.
            jsonexception.printStackTrace();
        }
    }
}
