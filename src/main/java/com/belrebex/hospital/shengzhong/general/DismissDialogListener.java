/*
 * Dialog button action that dismisses the dialog it belongs to and has no other effect.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyCard cardActivity;

    DismissDialogListener(MyCard card) {
        this.cardActivity = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
