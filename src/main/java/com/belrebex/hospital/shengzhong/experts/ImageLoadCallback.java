/*
 * Sets a loaded bitmap on the ImageView given at construction. A null bitmap keeps the view's
 * current image, and the string argument is not read.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belrebex.hospital.shengzhong.navmap.ImageCallback;

class ImageLoadCallback implements ImageCallback {
	final Experts experts;
	private final ImageView imageView;

	ImageLoadCallback(Experts myexp, ImageView imageview) {
		experts = myexp;
		imageView = imageview;
	}

	@Override
	public void onImageLoaded(String s, Bitmap bitmap) {
		if (null != bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
