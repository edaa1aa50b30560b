/*
 * Dialog button listener with an empty body, held by SheetMessageHandler; the AlertDialog still
 * closes by itself after the click.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final SheetMessageHandler owner;

    NoOpDialogListener(SheetMessageHandler sheetMessageHandler) {
        owner = sheetMessageHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
