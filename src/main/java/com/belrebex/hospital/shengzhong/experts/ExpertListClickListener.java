/*
 * Opens the schedule detail for a tapped expert row. It stores the row as selectedRow, sets
 * viewState to 103, logs expertArray and calls showScheduleDetail without showing a loading
 * dialog.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ExpertListClickListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    ExpertListClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	owner.experts.selectedRow = i;
		ExpertsViews.viewState = 103;
		Log.v("q", "expertJsonArray:" + owner.experts.expertArray);
		// selectedRow was just set to i, so this is showScheduleDetail(i).
		owner.experts.showScheduleDetail(owner.experts.selectedRow);
    }
}
