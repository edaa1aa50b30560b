/*
 * Reacts to selection changes by warning when position 4 is chosen, with a dialog saying that
 * turning off call push may delay the visit. Its confirm button closes the dialog and keeps the
 * choice, its cancel button moves the selection back to position 2, and back and search keys are
 * blocked.
 */
package com.belrebex.hospital.shengzhong.general;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CallPushWarningSelectListener implements AdapterView.OnItemSelectedListener {
    final MyCard cardActivity;

    CallPushWarningSelectListener(MyCard card) {
        this.cardActivity = card;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Every other position is accepted with no dialog.
        if (position == 4) {
            new AlertDialog.Builder(this.cardActivity)
            .setTitle(" 温馨提示:")
            .setMessage("关闭叫号推送可能延误您的就诊，请谨慎使用。")
            .setNeutralButton("确定", new CancelDialogListener(this))
            .setNegativeButton("取消", new ResetSpinnerDialogListener(this))
            .setOnKeyListener(new BlockBackKeyListener(this))
            .create()
            .show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
