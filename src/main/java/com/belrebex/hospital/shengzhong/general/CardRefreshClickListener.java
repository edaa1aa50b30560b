/*
 * Handles a dialog button that reloads the card screen and asks the gateway for the user's record,
 * sending the reply to the activity's handler under request code 2200.
 */
package com.belrebex.hospital.shengzhong.general;

import android.app.Dialog;
import android.view.View;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import app.net.ApiClient;

class CardRefreshClickListener implements View.OnClickListener {
    private final String userName;
    final MyCardActivity activity;
    private final Dialog dialog;

    CardRefreshClickListener(MyCardActivity activity, String userName, Dialog dialog) {
        this.activity = activity;
        this.userName = userName;
        this.dialog = dialog;
    }

    public void onClick(View source) {
        this.activity.releaseViews();
        this.activity.setContentView(R.layout.mycard);
        try {
            String authenticationId = com.belrebex.hospital.shengzhong.navmap.UserIdEncoder.encode(this.userName);

            ApiClient.getJson("https://gateway.example:443/proxy/users/" + authenticationId, null, 2200,
                    this.activity.handler);

            // Reached only when encoding and the request call do not throw; on an exception the
            // dialog stays open and a stack trace is printed.
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
