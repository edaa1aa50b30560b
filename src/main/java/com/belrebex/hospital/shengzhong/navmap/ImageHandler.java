/*
 * Delivers finished downloads on the handler's Looper thread. A message with what 0 carries an
 * ImageTask, whose key and bitmap go to the loader's current callback; other codes are ignored.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {

	final ImageLoader loader;

	ImageHandler(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ImageTask task = (ImageTask) msg.obj;
			loader.callback.onImageLoaded(task.key, task.bitmap);
			break;
		default:
			break;
		}
	}

}
