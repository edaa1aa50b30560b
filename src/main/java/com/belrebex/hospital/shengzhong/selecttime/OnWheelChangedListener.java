package com.belrebex.hospital.shengzhong.selecttime;

/**
 * Told when the wheel's current item index changes from oldValue to newValue.
 */
public interface OnWheelChangedListener {

	public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
