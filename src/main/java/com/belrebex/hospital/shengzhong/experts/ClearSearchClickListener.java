/*
 * Resets the search UI on click: it empties searchEditText, hides searchListView and sets the
 * shared viewState to 100.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final Experts expertsView;

    ClearSearchClickListener(Experts exp) {
        expertsView = exp;
    }

    @Override
    public void onClick(View view) {
		expertsView.searchEditText.setText("");
		expertsView.searchListView.setVisibility(View.GONE);
		ExpertsViews.viewState = 100;
    }
}
