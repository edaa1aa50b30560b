/*
 * Negative button of the delete confirmation; it does nothing, so the dialog closes and the record
 * is kept.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final RecordLongClickListener parent;

    CancelDialogListener(RecordLongClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
