/*
 * Click action that hands the card screen to MyCardHelper.onbtnRegisterClicked and does nothing
 * else.
 */
package com.belrebex.hospital.shengzhong.general;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final MyCard cardActivity;

    RegisterClickListener(MyCard card) {
        this.cardActivity = card;
    }

    @Override
    public void onClick(View v) {
        MyCardHelper.onbtnRegisterClicked(this.cardActivity);
    }
}
