package com.belrebex.hospital.shengzhong.selecttime;

/**
 * Callers in this package treat i as the old item index and j as the new item index.
 */
public interface OnWheelChangedListener {

	public abstract void onChanged(WheelView wheelview, int i, int j);
}
