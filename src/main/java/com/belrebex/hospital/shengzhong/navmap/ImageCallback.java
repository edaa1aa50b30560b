/*
 * Receives each downloaded bitmap together with the key it was requested under.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onImageLoaded(String key, Bitmap bitmap);
}
