/*
 * Cancel action of the call-push warning dialog: it calls setSelection(2) on the card screen's sp
 * to undo the choice, then cancels the dialog.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.DialogInterface;

class ResetSpinnerDialogListener implements DialogInterface.OnClickListener {
    final CallPushWarningSelectListener spinnerListener;

    ResetSpinnerDialogListener(CallPushWarningSelectListener listener) {
        this.spinnerListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        spinnerListener.cardActivity.sp.setSelection(2);
        dialog.cancel();
    }
}
