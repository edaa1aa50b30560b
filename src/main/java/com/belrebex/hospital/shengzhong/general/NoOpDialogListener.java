/*
 * Dialog button action that does nothing when clicked.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MyCard cardActivity;

    NoOpDialogListener(MyCard card) {
        this.cardActivity = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
