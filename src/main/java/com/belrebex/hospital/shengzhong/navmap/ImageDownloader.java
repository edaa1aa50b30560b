/*
 * Runs as ImageLoader's single worker, draining the loader's shared task queue. For each task it
 * downloads the key's photo over HTTPS with a hospitalName header, decodes it toward 100x100, and
 * posts the task to the loader's handler. It then caches a soft reference to the bitmap and saves
 * a copy under /expert on external storage. When the queue is empty it waits on itself until
 * ImageLoader notifies it or 50 seconds pass, and it exits once loader.running is false.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.os.Environment;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.net.ApiClient;

class ImageDownloader implements Runnable {

	private final String url;
	final ImageLoader loader;

	ImageDownloader(ImageLoader loader, String url) {
		this.loader = loader;
		this.url = url;
	}

	private void downloadImage(ImageTask task, String target) {

		try {
			Map headers = new HashMap();
			headers.put("hospitalName", "demo");
			// The request path is the base url, then the encoded key, then "/photo".
			HttpsURLConnection conn = ApiClient.openConnection("GET", target
					+ UserIdEncoder.encode(task.key) + "/photo", headers, null);
			// With a non-200 reply nothing is posted, so the callback never fires for that key
			// unless it is requested again.
			if (conn.getResponseCode() == 200) {
				// 获得服务器返回的输入流
				InputStream inStream = conn.getInputStream();

				// 定义一个ByteArrayOutputStream用于写数据
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);// 将数据写入outputStream中
				}
				inStream.close();// 关闭输入流

				task.bitmap = BitmapUtil.decodeScaled(outputStream.toByteArray(), 100, 100);
				// 将bitmap对象通知另一个线程。
				Message.obtain(loader.handler, 0, task).sendToTarget();

				loader.cache.put(task.key, new SoftReference(task.bitmap));

				BitmapUtil.saveBitmap(task.bitmap, new File(Environment
						.getExternalStorageDirectory()
						+ "/expert/" + task.key + ".png"));

				outputStream.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (loader.running) {
			while (loader.running && loader.queue.size() > 0) {
				// remove(0) takes the oldest task first.
				ImageTask task = (ImageTask) loader.queue.remove(0);
				this.downloadImage(task, url);
			}
			if (!loader.running) {
				break;
			}
			// wait needs this object's monitor; ImageLoader locks the same object before notify.
			synchronized (this) {
				try {
					// A task queued while a download was running is taken at once; otherwise the
					// notify of the next one wakes the worker.
					if (loader.queue.isEmpty()) {
						wait(50000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
