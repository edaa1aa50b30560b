package com.belrebex.hospital.shengzhong.experts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;

class SecondDepartmentClickListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    SecondDepartmentClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
        	owner.experts.searchLayout.setVisibility(View.GONE);
            // showExperts puts subDepartmentId into the URL path, so it has to be set before that call.
            owner.experts.subDepartmentId = owner.experts.deptArray.getJSONObject(i).getString("id");
            TextView tv = (TextView)owner.experts.findViewById(R.id.tvDepartment1);
            tv.setText((new StringBuilder(String.valueOf(owner.experts.deptArray.getJSONObject(i).getString("name")))).append(":").toString());
            owner.experts.loadingDialog.show("正在加载……", owner.experts.context);
            ExpertsViews.showExperts(owner.experts);
            return;
        }
        catch(JSONException jsonexception)
        {
            // A missing key leaves subDepartmentId and the label unchanged and sends no request.
            jsonexception.printStackTrace();
        }
    }
}
