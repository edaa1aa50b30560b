/*
 * Holds the four TextViews of one queue row, so QueuingListAdapter.getView looks them up only once
 * per inflated row, along with the adapter that created it.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.widget.TextView;

public final class QueuingViewHolder {
	/* 我们需要稍后引入ListView的回调函数中的对象 */
	public TextView queueNumber, department, date, myOrder;
	
	final QueuingListAdapter adapter;

	public QueuingViewHolder(QueuingListAdapter adapter) {
		this.adapter = adapter;
	}
}
