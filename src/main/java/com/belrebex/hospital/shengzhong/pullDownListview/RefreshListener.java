package com.belrebex.hospital.shengzhong.pullDownListview;

/**
 * Told by PullDownListView when the list is pulled down past its header, or when more is asked for.
 */
public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
