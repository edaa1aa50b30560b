/*
 * Key listener for the call-push warning dialog that swallows the back and search keys, so neither
 * key can close the dialog.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockBackKeyListener implements DialogInterface.OnKeyListener {
    final CallPushWarningSelectListener spinnerListener;

    BlockBackKeyListener(CallPushWarningSelectListener listener) {
        this.spinnerListener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both the down and up events of these two keys; any other key
        // returns false and gets default handling.
        return (keyCode == KeyEvent.KEYCODE_SEARCH ||
                keyCode == KeyEvent.KEYCODE_BACK);
    }
}
