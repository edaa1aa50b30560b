/*
 * Puts a loaded bitmap into the expert row whose ImageView tag equals the given key. If no view
 * carries that tag, as when the row was recycled for another expert, the bitmap is dropped.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.navmap.ImageCallback;

class ExpertImageCallback implements ImageCallback{
	private final ListView listView;
	
	final ExpertAdapter adapter;
	ExpertImageCallback(ExpertAdapter adapter,ListView listView)
	{
		this.adapter=adapter;
		this.listView=listView;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		ImageView  imageView=(ImageView)listView.findViewWithTag(url);
		if(imageView!=null)
			imageView.setImageBitmap(bitmap);
	}

}
