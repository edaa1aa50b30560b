/*
 * Click listener with an empty body, used as the cancel button of the SheetMessageHandler2 prompt
 * shown when no explanation exists.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

class DetailNoOpListener implements DialogInterface.OnClickListener {
    final SheetMessageHandler2 owner;

    DetailNoOpListener(SheetMessageHandler2 handler) {
        owner = handler;
    }

    /**
     * An AlertDialog closes itself after any button click, so the dialog still goes away with
     * nothing done here.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

}
