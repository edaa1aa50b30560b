/*
 * Reads only the status in msg.arg2; the request code in arg1 is not checked, so any reply sent to
 * this handler is treated as a dated-sheet reply.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belrebex.hospital.shengzhong.sheet.Sheet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens Sheet for past records after the dated sheet request; a failed request is only told.
 */
class SheetLoadHandler extends Handler {
    public void handleMessage(Message msg) {

        switch (msg.arg2) {
            case 200:
                //获得点击对应Item的加号实体信息
                RecordListAdapter.records = new JSONArray();
                Log.e("tu", "msg.obj===" + msg.obj);
                if (msg.obj != null) {
                    RecordListAdapter.records = (JSONArray) msg.obj;
                }

                break;
            default:
                try {
                    JSONObject jo_out = null;
                    if (msg.obj != null) {
                        jo_out = (JSONObject) msg.obj;
                    } else {
                        jo_out = new JSONObject();
                    }
                    HealthCard.toast.setText(jo_out.getString("message")); //提示错误信息
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HealthCard.toast.show();
                // Returning here skips the Intent below, so Sheet opens only on status 200.
                return;
        }

        Intent intent = new Intent();
        // isOld marks the opened sheets as coming from a past record.
        intent.putExtra("isOld", true);//点击往期记录的状态

        intent.setClass(RecordListAdapter.activity, Sheet.class);//跳入Sheet.java
        RecordListAdapter.activity.startActivity(intent);
    }
}
