/*
 * Feeds a Gallery an endlessly repeating sequence of drawable resources: the count is reported as
 * Integer.MAX_VALUE and each position is mapped back into the image array with a modulo.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery.LayoutParams;
import android.widget.ImageView;

public class GalleryImageAdapter extends BaseAdapter {
	private int[] images;
	private Context context;

	private LayoutInflater inflater;
	private int imageCount;

	private int screenWidth;

	/**
	 * images must not be empty, because its length becomes the modulo divisor in getView and a
	 * zero length throws ArithmeticException.
	 */
	public GalleryImageAdapter(Context context,
	        int[] images) {
		this.context = context;
		this.images = images;
		this.inflater = LayoutInflater.from(this.context);

		this.screenWidth = this.context.getApplicationContext()
		        .getResources().getDisplayMetrics().widthPixels;

		this.imageCount = this.images.length;
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return Long.valueOf(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ImageView imageView = null;

		if (inflater != null) {
			// For example, with 3 images, position 7 shows images[1].
			int curPos = position % imageCount;
			view = null == convertView ? inflater.inflate(R.layout.gallery_item, null) : convertView;
			imageView = (ImageView) view.findViewById(R.id.img);

			// Each item fills its parent, and the drawable is set as a background stretched to
			// fit.
			imageView.setLayoutParams(new LayoutParams(
			        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(this.images[curPos]);
		}

		// Returns the ImageView found in the inflated or recycled layout, not the layout root; it
		// is null only if no inflater was created.
		return imageView;
	}


}
