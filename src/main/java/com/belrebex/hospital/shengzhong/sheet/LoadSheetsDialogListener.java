/*
 * Dialog button listener that requests the current user's sheet list, with the reply going to the
 * Sheet's handler under tag 1500.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.net.URLEncoder;

import app.net.ApiClient;

class LoadSheetsDialogListener implements DialogInterface.OnClickListener {

    final Sheet owner;

    LoadSheetsDialogListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        try {
            // The user name is URL-encoded as UTF-8 because it forms a path segment of the
            // request.
            ApiClient.getJson("https://gateway.example:443/proxy/users/" + URLEncoder.encode(MyCardHelper.getUserName(), "UTF-8") + "/sheets", null, 1500, owner.handler);
        } catch (Exception e) {
            e.printStackTrace();
            owner.toast.setText("发生了未知错误！");
            owner.toast.show();
        }
    }
}
