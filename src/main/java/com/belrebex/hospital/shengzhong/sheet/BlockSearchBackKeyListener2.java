/*
 * Dialog key listener that consumes the search and back keys, for both press and release events.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockSearchBackKeyListener2 implements DialogInterface.OnKeyListener {
    final Sheet owner;

    BlockSearchBackKeyListener2(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A true result stops the dialog from cancelling on back or reacting to search; every
        // other key returns false and is handled as usual.
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
