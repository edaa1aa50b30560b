/*
 * Represents one download job: the key, the bitmap the downloader fills in, and the owning loader.
 * equals compares keys between ImageTask instances only, which lets ImageLoader skip keys already
 * queued. A task with a null key throws when equals is called on it.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.graphics.Bitmap;

class ImageTask {
	String key;
	Bitmap bitmap;

	final ImageLoader loader;

	ImageTask(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public boolean equals(Object object) {
		Class clz = object == null ? null : object.getClass();
		boolean sameClass = clz == ImageTask.class;
		if (sameClass) {
			return this.key.equals(((ImageTask) object).key);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
