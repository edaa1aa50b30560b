/*
 * Reacts to a row tap by setting viewState to 103 and showing the loading dialog before opening
 * that row's expert detail.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.view.View;
import android.widget.AdapterView;

class SelectionLoadingDeptListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    SelectionLoadingDeptListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	// The tapped row index goes into selectedRow, and showExpertDetail receives the same index.
    	owner.experts.selectedRow = i;
        ExpertsViews.viewState = 103;
        owner.experts.loadingDialog.show("正在加载……", owner.experts.context);
        owner.experts.showExpertDetail(i);
    }
}
