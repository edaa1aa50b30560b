/*
 * Dialog button listener that finishes the owning Sheet activity, closing that screen from
 * whichever button it is attached to.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final Sheet owner;

    FinishDialogListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        owner.finish();
    }
}
