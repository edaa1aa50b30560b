/*
 * Handles a tap on a schedule row. It stores the row's date, scope and status on Experts and puts
 * selectedExpertId, scope and date into params. When the status equals "预约", it shows the loading
 * dialog and requests departmentId's paiban list under code 170.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.view.View;
import android.widget.AdapterView;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final Experts experts;

    ScheduleItemClickListener(Experts myexp) {
        experts = myexp;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
            Experts.scheduleDate = experts.scheduleArray.getJSONObject(i).getString("date");
            Experts.scheduleScope = experts.scheduleArray.getJSONObject(i).getString("scope");
            // A missing date, scope or status throws before any request, and the fields read
            // before it stay updated.
            Experts.scheduleStatus = experts.scheduleArray.getJSONObject(i).getString("status");
            JSONObject params = new JSONObject();
            try {
            	params.put("doctor", Experts.selectedExpertId);
            	params.put("scope", Experts.scheduleScope);
            	params.put("date", Experts.scheduleDate);
            } catch (JSONException e1) {
				e1.printStackTrace();
			}
            // For a row with any other status, the tap only updates the three static fields.
            if(Experts.scheduleStatus.equals("预约")) {
                experts.loadingDialog.show("正在加载……", experts.context);

                try {
        			ApiClient.getJson("https://api.clinic.example:443/proxy/hospitals/shengzhong/departments/" + Experts.departmentId + "/paiban", params, 170, experts.requestHandler);
                } catch (Exception e) {
					e.printStackTrace();
					experts.toast.setText("发生了未知错误！");
		            experts.toast.show();
				}
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
