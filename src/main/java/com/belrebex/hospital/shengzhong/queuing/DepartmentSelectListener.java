/*
 * Handles a tap in the department list that QueuingHandler builds for arg1 800. The tapped entry
 * of queuing.deptArray supplies the department id, stored in Queuing.departmentId, and the name
 * shown in the department label and the page title. It also loads the saved login token into
 * MyCardHelper.token, shows loading and then calls QueuingHelper.showDepartments. A JSONException
 * is only logged.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

class DepartmentSelectListener implements AdapterView.OnItemClickListener {
    final QueuingHandler handler;

    DepartmentSelectListener(QueuingHandler queuingHandler) {
        this.handler = queuingHandler;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        try {
            // Position lines up with deptArray because the 800 handler adds one list row per array
            // entry, in order.
            JSONObject department = handler.queuing.deptArray.getJSONObject(position);
            Queuing.departmentId = department.getString("id");
            Log.v("q", "category:" + Queuing.departmentId);
            SharedPreferences preferences = handler.queuing
                    .getSharedPreferences("State", Context.MODE_PRIVATE);
            // The "token" from the "State" preferences goes into MyCardHelper.token before
            // the request; it is null when absent.
            MyCardHelper.token = preferences.getString("token", null);
            TextView departmentLabel = (TextView) handler.queuing
                    .findViewById(R.id.tvQueuingDepartment);

            departmentLabel.setText(handler.queuing.deptArray.getJSONObject(position).getString("name") + ":");
            
            // Loading is shown only after the name has been read once, so a row without "name"
            // fails before any indicator appears. QueuingHandler.handleMessage dismisses it on any
            // message it receives.
            Queuing.loadingHelper.showLoading("正在加载……",
                    handler.queuing.context);
            Queuing.pageTitle.setText(handler.queuing.deptArray
                    .getJSONObject(position).getString("name") + "列表");
            Queuing.departmentTitle = handler.queuing.deptArray
                    .getJSONObject(position).getString("name") + "列表";
            QueuingHelper.showDepartments(handler.queuing);
          
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
