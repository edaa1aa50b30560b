/*
 * Handles a tap on a schedule row. It copies the row's date, scope and status into static fields
 * on Experts and builds params with selectedExpertId as doctor. Only when the status is "预约" does
 * it show the loading dialog and request the paiban list of departmentId under code 3.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.view.View;
import android.widget.AdapterView;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleBookClickListener implements AdapterView.OnItemClickListener {
    final Experts experts;

    ScheduleBookClickListener(Experts myexp) {
        experts = myexp;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
            Experts.scheduleDate = experts.scheduleArray.getJSONObject(i).getString("date");
            Experts.scheduleScope = experts.scheduleArray.getJSONObject(i).getString("scope");
            // getString throws for a missing key, so a row without date, scope or status sends
            // nothing. Fields read before the missing one keep their new values.
            Experts.scheduleStatus = experts.scheduleArray.getJSONObject(i).getString("status");
            JSONObject params = new JSONObject();
            try {
            	params.put("doctor", Experts.selectedExpertId);
            	params.put("scope", Experts.scheduleScope);
            	params.put("date", Experts.scheduleDate);
            } catch (JSONException e1) {
				e1.printStackTrace();
			}
            // Any other status ends the tap with only the three static fields updated and no
            // dialog shown.
            if(Experts.scheduleStatus.equals("预约")) {
                experts.loadingDialog.show("正在加载……", experts.context);

                try {
        			ApiClient.getJson("https://api.clinic.example:443/proxy/hospitals/shengzhong/departments/" + Experts.departmentId + "/paiban", params, 3, experts.requestHandler);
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
