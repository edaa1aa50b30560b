/*
 * Stores the tapped row as selectedRow, sets viewState to 103 and shows that row's schedule
 * detail, with no loading dialog.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.view.View;
import android.widget.AdapterView;

class PositionClickListener implements AdapterView.OnItemClickListener {
	final ExpertsMessageHandler owner;

    PositionClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	owner.experts.selectedRow = i;
		ExpertsViews.viewState = 103;
		owner.experts.showScheduleDetail(i);
    }
}
