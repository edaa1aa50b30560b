/*
 * Handles the confirm button of a card login dialog: it swaps the login layout for the home
 * layout, records the account name, reloads the card screen and asks for that user's barcodes.
 */
package com.belrebex.hospital.shengzhong.general;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import app.net.ApiClient;

class CardLoginClickListener implements View.OnClickListener {
    private final String userName;
    final MyCardActivity activity;
    private final Dialog dialog;

    CardLoginClickListener(MyCardActivity activity, String userName, Dialog dialog) {
        this.activity = activity;
        this.userName = userName;
        this.dialog = dialog;
    }

    public void onClick(View source) {
        RelativeLayout lay_login = (RelativeLayout) this.activity.findViewById(R.id.ltMyCardLogin);
        RelativeLayout lay_home = (RelativeLayout) this.activity.findViewById(R.id.ltMyCardHome);

        lay_login.setVisibility(View.GONE);  //直接将界面的Login隐藏掉
        lay_home.setVisibility(View.VISIBLE);   //直接将界面的home显示
        // Stored statically so later submits, such as those in OwnerClickListenerA and
        // OwnerClickListenerB, act for this account.
        MyCardHelper.accountName = this.userName;

        this.activity.releaseViews();

        this.activity.setContentView(R.layout.xml_null);
        this.activity.setContentView(R.layout.mycard);

        // The path segment uses the encoded name, not the raw user name.
        String authentication = com.belrebex.hospital.shengzhong.navmap.UserIdEncoder.encode(this.userName);

        // The reply goes to the activity's handler under request code 2300.
        ApiClient.get("https://gateway.example:443/proxy/users/" + authentication + "/barcodes", 2300,
                this.activity.handler);

        this.dialog.dismiss();
    }
}
