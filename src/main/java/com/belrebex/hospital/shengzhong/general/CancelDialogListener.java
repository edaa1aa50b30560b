/*
 * Cancels the dialog its button belongs to; as the warning dialog's confirm button, it leaves the
 * new selection in place.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CallPushWarningSelectListener spinnerListener;

    CancelDialogListener(CallPushWarningSelectListener listener) {
        this.spinnerListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
