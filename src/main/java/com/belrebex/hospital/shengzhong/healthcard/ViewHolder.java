/*
 * Caches the four child views of one record row so getView can refill a recycled row without
 * looking them up again.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public TextView dateView;
    public TextView departmentTypeView;
    public TextView departmentView;
    public ImageView cancelButton;
    final RecordListAdapter adapter;

    public ViewHolder(RecordListAdapter adapter) {
        this.adapter = adapter;
    }
}
