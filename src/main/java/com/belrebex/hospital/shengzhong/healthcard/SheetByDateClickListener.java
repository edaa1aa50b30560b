/*
 * Sends the row's date to the user's dated-sheets endpoint with request code 0. SheetLoadHandler
 * receives the reply through RecordListAdapter's static handler and opens Sheet on success.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.view.View;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONObject;

import app.net.ApiClient;

class SheetByDateClickListener implements View.OnClickListener {
    private final String date;
    final RecordListAdapter adapter;

    SheetByDateClickListener(RecordListAdapter adapter, String date) {
        this.adapter = adapter;
        this.date = date;
    }

    public void onClick(View source) {

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("date", this.date);

            ApiClient.getJson("https://gateway.example:443/proxy/users/" + UserIdEncoder.encode(MyCardHelper.accountName) + "/sheetswithdate",
                    parameter, 0, RecordListAdapter.handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
