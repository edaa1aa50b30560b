/*
 * Dialog key listener that swallows the search and back keys, for both the press and the release
 * event.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockSearchBackKeyListener implements DialogInterface.OnKeyListener {
    final Sheet owner;

    BlockSearchBackKeyListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so the dialog never runs its default back-key
        // cancel; any other key returns false and keeps its default handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
