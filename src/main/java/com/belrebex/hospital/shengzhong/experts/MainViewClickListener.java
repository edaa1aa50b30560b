/*
 * Opens the detail of a tapped search-result row. It hides the keyboard and the search list, sets
 * viewState to 5, and calls showExpertDetail with the tapped index.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.hospital.shengzhong.navmap.UiUtils;

class MainViewClickListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    MainViewClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	// This path sets state 5, shows no loading dialog and leaves selectedRow unchanged.
    	UiUtils.hideKeyboard(owner.experts, owner.experts.searchEditText);
        ExpertsViews.viewState = 5;
        owner.experts.searchListView.setVisibility(View.GONE);
        owner.experts.showExpertDetail(i);
    }
}
