/*
 * Caches the four text views of one order row, so OrderListAdapter can refill a recycled row
 * without looking them up again.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.widget.TextView;

public final class ViewHolder {
    public TextView indexText;
    public TextView nameText;
    public TextView scopeText;
    public TextView roomText;
    final OrderListAdapter adapter;
    public ViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}
