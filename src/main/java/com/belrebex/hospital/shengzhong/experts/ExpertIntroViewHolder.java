/*
 * Keeps one intro row's views after their first lookup, so recycled rows skip findViewById. It
 * also holds the adapter.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.widget.ImageView;
import android.widget.TextView;

public final class ExpertIntroViewHolder {
	final ExpertIntroAdapter adapter;
	
	public ExpertIntroViewHolder(ExpertIntroAdapter adapter)
	{
		this.adapter=adapter;
	}
	
	public ImageView photoView;
	public TextView  nameView;
	public TextView  titleView;
	public TextView  introView;
}
