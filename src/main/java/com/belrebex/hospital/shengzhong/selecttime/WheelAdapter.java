/*
 * Contract a wheel uses to read its item count, the text at an index and the widest text length.
 */
package com.belrebex.hospital.shengzhong.selecttime;

public interface WheelAdapter {

	public abstract String getItem(int index);

	public abstract int getItemsCount();

	public abstract int getMaximumLength();
}
