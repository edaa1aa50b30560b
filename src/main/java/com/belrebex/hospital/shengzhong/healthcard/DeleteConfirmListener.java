/*
 * Positive button of the delete confirmation: it shows the loading dialog, reads the id of the
 * record at the long-pressed position and sends a delete request, which HealthCardHandler handles
 * as request code 1.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.content.DialogInterface;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final int position;
    final RecordLongClickListener parent;

    DeleteConfirmListener(RecordLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            this.parent.handler.activity.progressDialog.showLoading("正在加载...", this.parent.handler.activity);
            // The position indexes activity.records because the list adapter was built over that
            // same array.
            JSONObject record = this.parent.handler.activity.records.getJSONObject(this.position);
            String order_id = record.getString("id");
            ApiClient.delete("https://gateway.example:443/proxy/users/" + UserIdEncoder.encode(MyCardHelper.accountName) + "/arranges/" +
                    order_id, null, 1, this.parent.handler.activity.handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
