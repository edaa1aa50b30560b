/*
 * Handles a tap on an expert row. It records the row index, sets viewState to 103, shows the
 * loading dialog, and opens that row's expert detail through showExpertDetail.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.view.View;
import android.widget.AdapterView;

class PositionSelectListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    PositionSelectListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	owner.experts.selectedRow = i;
        ExpertsViews.viewState = 103;
        owner.experts.loadingDialog.show("正在加载……", owner.experts.context);
        // selectedRow was just set to i, so the detail shown is row i.
        owner.experts.showExpertDetail(owner.experts.selectedRow);
    }
}
