/*
 * Callbacks a wheel fires when a scroll starts and when it finishes.
 */
package com.belrebex.hospital.shengzhong.selecttime;

public interface OnWheelScrollListener {

	public abstract void onScrollingStarted(WheelView wheelview);

	public abstract void onScrollingFinished(WheelView wheelview);
}
