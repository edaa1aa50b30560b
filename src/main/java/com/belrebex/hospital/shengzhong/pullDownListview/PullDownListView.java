package com.belrebex.hospital.shengzhong.pullDownListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top: a header grows with the pull, and letting
 * go past the header's full height tells the RefreshListener. A footer asks for more rows.
 */
public class PullDownListView extends LinearLayout implements View.OnClickListener {
	public ListView listView;
	private TextView header;
	private TextView footer;
	private RefreshListener refreshListener;
	private final int fullHeight;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		fullHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(0xFF333333);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(0xFF333333);
		footer.setPadding(0, 20, 0, 20);
		footer.setText("加载更多");
		footer.setOnClickListener(this);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListioner(RefreshListener listener) {
		refreshListener = listener;
	}

	/** Shows or hides the footer that loads more rows. */
	public void setMore(boolean more) {
		footer.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	/** Folds the header away once the refreshed rows are in. */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	@Override
	public void onClick(View v) {
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	private boolean atTop() {
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	/** Takes the touch from the list once it is pulled down from its top. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		if (!pulling) {
			return event.getAction() == MotionEvent.ACTION_DOWN;
		}
		int height = (int) Math.max(0, (event.getY() - downY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(height);
			header.setText(height >= fullHeight ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (height >= fullHeight && event.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				setHeaderHeight(fullHeight);
				header.setText("正在刷新……");
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}

	private boolean track(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !pulling && !refreshing
				&& event.getY() - downY > 10 && atTop()) {
			pulling = true;
		}
		return pulling;
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
