/*
 * Keeps the four text views of one queue row so that a recycled row can be bound without looking
 * them up again.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.widget.TextView;

public final class ViewHolder
{
    public TextView indexView;
    public TextView nameView;
    public TextView numberView;
    public TextView roomView;
	final QueueListAdapter adapter;
    
    public ViewHolder(QueueListAdapter adapter) {
		this.adapter = adapter;
	}
}
