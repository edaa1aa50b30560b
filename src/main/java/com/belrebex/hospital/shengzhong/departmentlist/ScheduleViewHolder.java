/*
 * Keeps the four text views of one schedule row so that a recycled row can be filled again without
 * searching for them.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.widget.TextView;

public final class ScheduleViewHolder {// Представление контейнера
    public TextView dateView;
    public TextView scopeView;
    public TextView statusView;
    public TextView detailView;
    /**
     * The adapter that made this holder, set once by the constructor.
     */
    final ScheduleAdapter adapter;

    public ScheduleViewHolder(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }
}
