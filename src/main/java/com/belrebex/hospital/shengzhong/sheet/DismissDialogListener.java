/*
 * Dialog button listener held by SheetMessageHandler that dismisses the clicked dialog, ignoring
 * which button index was pressed.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SheetMessageHandler owner;

    DismissDialogListener(SheetMessageHandler sheetMessageHandler) {
        owner = sheetMessageHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
