/*
 * Handles a tap on a search result row: it hides the keyboard, takes the tapped entry from
 * queuing.listData, stores its id and name in Queuing's static fields, and requests that
 * department's current order with the session value sent as deviceToken. The value 4 it passes is
 * the arg1 value that QueuingHandler's current-order case switches on.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.hospital.shengzhong.navmap.SessionValue;
import com.belrebex.hospital.shengzhong.navmap.UiUtils;

import app.net.ApiClient;

import org.json.JSONObject;

class DepartmentClickListener implements AdapterView.OnItemClickListener {
    final QueuingHandler handler;

    DepartmentClickListener(QueuingHandler queuingHandler) {
        this.handler = queuingHandler;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        try {
            UiUtils.hideKeyboard(handler.queuing, handler.queuing.searchEditText);
            // Position indexes listData directly because QueuingHandler's case 3 adds one adapter
            // row per array entry, in array order.
            JSONObject result = handler.queuing.listData.getJSONObject(position);
            Queuing.departmentId = result.getString("id");
            // As on the category path: BookQueueInfo's title and the subscription state of this device.
            Queuing.subscribedDept = result.optString("name");
            ApiClient.getJson("https://queue-gateway.example:443/proxy/hospitals/clinic/departments/"
                  + Queuing.departmentId + "/currentorder", new JSONObject().put("deviceToken", SessionValue.getValue()), 4, handler.queuing.handler);
        } catch (Exception e) {
            // A row without "id", or any failure in the request call, dismisses loading and shows
            // a generic error toast.
            e.printStackTrace();
            Queuing.loadingHelper.dismissLoading();
            handler.queuing.toast.setText("发生了未知错误！");
            handler.queuing.toast.show();
        }
    }
}
