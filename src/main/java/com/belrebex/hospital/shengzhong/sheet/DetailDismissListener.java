/*
 * Button listener for the explanation dialog that SheetMessageHandler2 builds; a click dismisses
 * the dialog, whatever button index arrives.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;

class DetailDismissListener implements DialogInterface.OnClickListener {
    final SheetMessageHandler2 owner;

    DetailDismissListener(SheetMessageHandler2 handler) { owner = handler; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
