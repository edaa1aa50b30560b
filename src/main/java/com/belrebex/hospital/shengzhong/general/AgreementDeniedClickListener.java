package com.belrebex.hospital.shengzhong.general;

import android.view.View;

/**
 * Runs when the registration agreement is declined. It only shows a notice in the toast.
 */
class AgreementDeniedClickListener implements View.OnClickListener {
    final MyCard cardActivity;

    AgreementDeniedClickListener(MyCard card) {
        this.cardActivity = card;
    }

    @Override
    public void onClick(View v) {
        this.cardActivity.toast.setText("未同意注册协议");
        this.cardActivity.toast.show();
    }
}
