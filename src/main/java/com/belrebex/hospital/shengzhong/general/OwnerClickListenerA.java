/*
 * Submits the user's info for the owning handler's activity, using the account name currently held
 * in MyCardHelper.
 */
package com.belrebex.hospital.shengzhong.general;

import android.view.View;

class OwnerClickListenerA implements View.OnClickListener {
    final ServerResponseHandler owner;

    public void onClick(View source) {
        MyCardHelper.submitUserInfo(this.owner.activity, MyCardHelper.accountName);
    }

    OwnerClickListenerA(ServerResponseHandler owner) {
        this.owner = owner;
    }
}
