/*
 * Opens the schedule detail for a tapped expert row. It stores the row as selectedRow, sets
 * viewState to 103 and logs expertArray, then shows the loading dialog before calling
 * showScheduleDetail for that row.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ExpertListLoadClickListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    ExpertListLoadClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	owner.experts.selectedRow = i;
		ExpertsViews.viewState = 103;
		Log.v("q", "expertJsonArray:" + owner.experts.expertArray);
		owner.experts.loadingDialog.show("正在加载……", owner.experts.context);
		owner.experts.showScheduleDetail(owner.experts.selectedRow);
    }
}
