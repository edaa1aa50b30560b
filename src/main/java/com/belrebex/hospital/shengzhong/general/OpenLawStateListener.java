/*
 * Click action that opens LawStateActivity through an explicit intent started from the card
 * screen.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.Intent;
import android.view.View;

class OpenLawStateListener implements View.OnClickListener {
    final MyCard cardActivity;

    OpenLawStateListener(MyCard card) {
        this.cardActivity = card;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.cardActivity, LawStateActivity.class);
        this.cardActivity.startActivity(intent);
    }
}
