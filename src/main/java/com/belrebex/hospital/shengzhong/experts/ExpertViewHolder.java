/*
 * Keeps the photo, name, title, speciality and remaining-number views of one expert row. It is
 * stored as the row's tag, so recycled rows skip findViewById.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.widget.ImageView;
import android.widget.TextView;

public final class ExpertViewHolder {
	final ExpertAdapter adapter;
	public ExpertViewHolder(ExpertAdapter adapter)
	{
		this.adapter=adapter;
	}
		public ImageView photoView;
		public TextView  nameView;
		public TextView  titleView;
		public TextView  specialityView;
		public TextView numberView;
		
}
