/*
 * Reacts to a tap on a department row that leads to doctors. It reads deptId and deptName from row
 * i of categoryArray and stores the id and row index. It sets viewState to 101 and reloads the
 * token. It labels tvDepartment1, shows the loading dialog and calls ExpertsViews.showDoctors.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;

class DepartmentDetailClickListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    DepartmentDetailClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
        	// The whole row object is logged before any field is read, so a row that later fails
        	// is still visible in the log.
        	Log.i("", "-----------》》》当前科室的数据："+owner.experts.categoryArray.getJSONObject(i));
            
        	owner.experts.searchLayout.setVisibility(View.GONE);
        	owner.experts.selectedCategoryId = owner.experts.categoryArray.getJSONObject(i).getString("deptId");
            owner.experts.selectedRow = i;
            ExpertsViews.viewState = 101;
            SharedPreferences mySharedPreferences = owner.experts.getSharedPreferences("State", Activity.MODE_PRIVATE);
            MyCardHelper.token = mySharedPreferences.getString("token", null);

            TextView tv = (TextView)owner.experts.findViewById(R.id.tvDepartment1);
            // deptName is read after selectedCategoryId and the token are set. A row without it
            // leaves those values changed, but no label is set and no request is sent.
            String deptName = owner.experts.categoryArray.getJSONObject(i).getString("deptName");
            tv.setText(deptName + ":");
            owner.experts.loadingDialog.show("正在加载……", owner.experts.context);

            // showDoctors sends selectedCategoryId as "departmentId" under request code 805.
            ExpertsViews.showDoctors(owner.experts);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
