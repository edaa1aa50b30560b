/*
 * Receives the reply Message for Appointment's time-scope request and switches on arg2: 200 means
 * obj holds a JSONObject, and every other value is ignored.
 */
package com.belrebex.hospital.shengzhong.appointment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class AppointmentHandler extends Handler {

    final Appointment activity;

    AppointmentHandler(Appointment activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg2) {
        case 200:
            JSONObject data = (JSONObject) msg.obj;
            String prompt = data.optString("prompt");
            break;
        default:
            break;
        }
    }

}
