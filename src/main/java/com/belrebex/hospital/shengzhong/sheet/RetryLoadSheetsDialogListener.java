/*
 * Dialog button listener that repeats the sheet-list request made by LoadSheetsDialogListener,
 * replying to the Sheet's handler under tag 1500.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.net.URLEncoder;

import app.net.ApiClient;

class RetryLoadSheetsDialogListener implements DialogInterface.OnClickListener {

    final Sheet owner;

    RetryLoadSheetsDialogListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        try {
            // The UTF-8 URL encoding keeps the user name valid inside the request path.
            ApiClient.getJson("https://gateway.example:443/proxy/users/" + URLEncoder.encode(MyCardHelper.getUserName(), "UTF-8") + "/sheets", null, 1500, owner.handler);
        } catch (Exception e) {
            // A failed encode, a null user name or a request error ends in a generic error toast
            // instead of a request.
            e.printStackTrace();
            owner.toast.setText("发生了未知错误！");
            owner.toast.show();
        }
    }
}
