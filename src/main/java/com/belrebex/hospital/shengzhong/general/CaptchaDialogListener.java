/*
 * Dialog button action that asks the card screen for a captcha, passing a null view, and only then
 * dismisses the dialog.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.DialogInterface;

class CaptchaDialogListener implements DialogInterface.OnClickListener {
    final MyCard cardActivity;

    CaptchaDialogListener(MyCard card) {
        this.cardActivity = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.cardActivity.getCaptchaClicked(null);
        dialog.dismiss();
    }
}
