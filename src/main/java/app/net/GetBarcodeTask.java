/*
 * Downloads an image by GET and saves its bytes under "barcodes", named after MyCardHelper's
 * account name. It then sends a Message whose obj is a JSONObject holding flag 1 and the relative
 * picture path. Unlike the other tasks, it reads the connection itself instead of calling
 * ApiClient.execute. On a non-200 status or any failure, obj is null and arg2 carries the status,
 * which stays 500 when the request failed.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetBarcodeTask implements Runnable {

	private final int what;
	private final String url;
	private final Handler handler;

	GetBarcodeTask(int what, String url, Handler handler) {
		this.what = what;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Object json = null;
		String text = null;
		int status = 500;
		long now = System.currentTimeMillis();
		try {
			Map header = new HashMap();
			// Writes the shared static token, so later tasks also see the login token.
			if (TextUtils.isEmpty(MyCardHelper.token)) {
				MyCardHelper.token = MyCardHelper.loginToken;
			}
			// The token header goes out only when needsToken accepts this what code.
			if ((MyCardHelper.token != null)
					&& (MyCardHelper.needsToken(this.what))) {
				header.put("token", MyCardHelper.token);
			}
			HttpsURLConnection conn = ApiClient.openConnection("GET",
					this.url, header, null);
			status = conn.getResponseCode();
			// Only a 200 reply is read and saved; any other status leaves text null.
			if (status == 200) {
				InputStream ips = conn.getInputStream();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// Reads until end of stream (-1) in 1024-byte chunks.
				while (true) {
					int n = ips.read(buffer);
					if (n == -1) {
						break;
					}
					stream.write(buffer, 0, n);
				}
				ips.close();
				byte[] data = stream.toByteArray();
				stream.close();
				//保存二维码图片，并返回图片路径
				String fileName = MyCardHelper.accountName + ".png";
				MyCardHelper.saveFileToSdcard(fileName, "barcodes", data, false);
				// For account name "abc" this gives {"flag":1,"picname":"barcodes/abc.png"}.
				text = "{\"flag\":1,\"picname\":\"barcodes/" + fileName + "\"}";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = new Message();
		msg.arg1 = this.what;
		msg.arg2 = status;
		if (text != null) {
			try {
				// text is only ever the object literal built above, so the JSONObject branch is
				// taken.
				if (ApiClient.isJsonArray(text))
					json = new JSONArray(text);
				else {
					json = new JSONObject(text);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		msg.obj = json;
		long end = System.currentTimeMillis();
		long cost = end - now;
		ApiClient.LOG
				.info("url:" + this.url + ", status:" + status + ", cost:"
						+ cost);
		// Sent from the worker thread; the Handler runs it on its own looper.
		this.handler.sendMessage(msg);
	}
}
