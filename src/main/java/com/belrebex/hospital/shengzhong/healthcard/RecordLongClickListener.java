/*
 * Opens a delete confirmation for a long-pressed record and passes its position to
 * DeleteConfirmListener; the negative button does nothing.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RecordLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final HealthCardHandler handler;

    RecordLongClickListener(HealthCardHandler handler) {
        this.handler = handler;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new AlertDialog.Builder(this.handler.activity).setTitle("是否删除？").setMessage("您确定要删除吗？").setPositiveButton("删除",
                new DeleteConfirmListener(this, position)).setNegativeButton("返回", new CancelDialogListener(RecordLongClickListener.this))
                .create().show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
