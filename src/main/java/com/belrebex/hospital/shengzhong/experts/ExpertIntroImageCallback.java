/*
 * Sets a loaded bitmap on the intro row whose ImageView is tagged with the given key, which the
 * adapter sets to the expert name. If the row has scrolled away or been reused for another name,
 * no view is found and the bitmap is ignored.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.navmap.ImageCallback;

class ExpertIntroImageCallback implements ImageCallback{
	private final ListView listView;
	final ExpertIntroAdapter adapter;
	ExpertIntroImageCallback(ExpertIntroAdapter adapter,ListView listView)
	{
		this.adapter=adapter;
		this.listView=listView;
	}
	
	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		ImageView imageView=(ImageView)listView.findViewWithTag(url);
		if(imageView!=null)
			imageView.setImageBitmap(bitmap);
	}
	
}
