/*
 * Save action for the profile update form: it hides the soft keyboard, then submits the user
 * information for the current account name.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

class KeyboardHideClickListener implements View.OnClickListener {
    final MyCardHandler parentHandler;
    private final Button anchorButton;

    KeyboardHideClickListener(MyCardHandler handler, Button button) {
        this.parentHandler = handler;
        this.anchorButton = button;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMgr = (InputMethodManager) this.parentHandler.cardActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The anchor button's window token names the window whose keyboard is hidden.
        inputMgr.hideSoftInputFromWindow(this.anchorButton.getWindowToken(), 0);
        // MyCardHelper.accountName is read at click time; the 1800 reply sets it before this
        // listener is attached.
        MyCardHelper.submitUserInfo(this.parentHandler.cardActivity, MyCardHelper.accountName);
    }
}
