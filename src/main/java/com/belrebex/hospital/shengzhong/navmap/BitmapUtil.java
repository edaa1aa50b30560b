/*
 * Provides static bitmap and byte helpers: matrix scaling, decoding from a file or a byte array
 * with subsampling, saving as JPEG, draining a stream into bytes, and an HTTP GET that returns the
 * body. decodeScaled first decodes only the bounds and then passes a sample factor to decodeBytes.
 * httpGet reads its body through readStream. The class keeps no state between calls.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class BitmapUtil {
	/**
	 * 按照比例显示图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float x, float y) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(x, y); // 长和宽放大缩小的比例
		// For example, a 200x100 bitmap with x 0.5 and y 2 becomes 100x200, with filtering on to
		// smooth the resampling.
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
				matrix, true);

		return scaled != null ? scaled : bitmap;
	}

	/**
	 * 读取图片文件
	 */
	public static Bitmap decodeFile(String filename) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// ARGB_4444 uses half the memory per pixel of ARGB_8888; the purgeable flags let older
		// Android versions reclaim the pixel memory.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		options.inPurgeable = true;
		options.inInputShareable = true;

		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * 读取指定尺寸的图片
	 */
	public static Bitmap decodeBytes(byte[] bytes, int samples) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = samples;
		// For example, a sample size of 4 decodes an 800x600 image at 200x150, and values below 1
		// act as 1.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/**
	 * 读取适用于显示的图片
	 */
	public static Bitmap decodeScaled(byte[] bytes, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds the decode returns no bitmap but fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
				options);

		// Integer division: a 450x300 image fitted to 100x100 gives k1 4 and k2 3, so k is 4. A
		// smaller image gives 0, which decodes at full size, and width or height 0 throws
		// ArithmeticException.
		int k1 = options.outWidth / width;
		int k2 = options.outHeight / height;

		int k = k1 > k2 ? k1 : k2;
		return decodeBytes(bytes, k);
	}

	/**
	 * 保存图片文件
	 */
	public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		if (bitmap != null && file != null) {
			boolean exists = true;

			// If the missing parent directories cannot be created, exists becomes false and
			// nothing is written.
			if (!file.getParentFile().exists()) {
				exists = file.getParentFile().mkdirs();
			}

			// An existing file is left as is, so a saved bitmap is never overwritten.
			if (!file.exists() && exists) {
				if (file.createNewFile()) {
					FileOutputStream stream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
				}
			}
		}
	}

	/**
	 * 读取InputStream字节到一个Byte数组中
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// read returns -1 at end of stream; both streams are closed here, so callers must not
		// reuse inStream.
		while ((len = inStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);// 将数据写入outputStream中
		}
		byte[] data = outputStream.toByteArray();
		outputStream.close();// 关闭流
		inStream.close();// 关闭流
		return data;
	}

	/**
	 * HttpGet方法（含参数）
	 */
	public static byte[] httpGet(String target, Map headers) throws IOException {
		// 访问资源路径
		URL url = new URL(target);
		// 创建http通道
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");// 设置请求方法
		// Only a 6000 ms read timeout is set; connecting uses the default timeout.
		connection.setReadTimeout(6000);// 设置请求过时时间

		if (headers != null) {
			// The raw Map is treated as String to String, so a non-String key or value throws
			// ClassCastException.
			Set<Map.Entry<String, String>> entries = headers.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}

		// Any status other than 200, including other 2xx codes, returns null.
		if (connection.getResponseCode() == 200) {// 判断是否请求成功
			// 获得服务器返回的输入流
			InputStream inStream = connection.getInputStream();
			byte[] bt = readStream(inStream);// 将字节流数据传给解析字节流的方法
			inStream.close();// 关闭流
			return bt;
		}
		return null;
	}
}
