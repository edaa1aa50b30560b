/*
 * Sends a GET in which each key of the params JSONObject becomes a request header rather than a
 * query parameter. The token and Content-Type headers are added first. The request then goes
 * through ApiClient.execute, and the resulting Message is passed to the handler.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GetJsonTask implements Runnable {

	private final JSONObject params;
	private final String url;
	private final int what;
	private final Handler handler;

	GetJsonTask(JSONObject params, String url, int what, Handler handler) {
		this.params = params;
		this.url = url;
		this.what = what;
		this.handler = handler;
	}

	@Override
	public void run() {
		Map headers = new HashMap();
		Log.i("token", "-------------->>>>token set: " + !TextUtils.isEmpty(MyCardHelper.token));
		// Falls back to loginToken and stores it in the shared static field for later requests.
		if (TextUtils.isEmpty(MyCardHelper.token)) {
			MyCardHelper.token = MyCardHelper.loginToken;
		}
		// Here the token is always set, without the needsToken check. It is null when both
		// token and loginToken are unset.
		headers.put("token", MyCardHelper.token);

		headers.put("Content-Type", "text/plain; charset=UTF-8");
		// Params are copied after token and Content-Type, so a param with either name replaces
		// that header; a JSONException stops copying at that key, but the request still goes out.
		if (this.params != null) {
			try {
				Iterator keys = this.params.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					headers.put(key, this.params.getString(key));
				}
			} catch(JSONException e) { e.printStackTrace(); }
		}
		Message msg = ApiClient.execute("GET", this.url, headers, null, this.what);
		this.handler.sendMessage(msg);
	}
}
