/*
 * Dialog button listener that posts a reduce-balance request for MyCardHelper.accountName, with
 * the reply going to the Sheet's handler under tag 806.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

class ReduceBalanceDialogListener implements DialogInterface.OnClickListener {

    final Sheet owner;

    ReduceBalanceDialogListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // With no account name the click does nothing: no request is made and the handler receives
        // no message.
        if (MyCardHelper.accountName != null) {

            ApiClient.postText("https://gateway.example:443/proxy/users/" + MyCardHelper.accountName + "/reducebalance", null, 806, owner.handler);
        }
    }
}
