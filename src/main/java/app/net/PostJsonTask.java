/*
 * Sends a POST whose body is the given string as text/plain; each key of params is added as a
 * request header. The token is sent when needsToken accepts the what code. The request runs
 * through ApiClient.execute, and the resulting Message goes to the handler.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PostJsonTask
  implements Runnable
{
  private final int what;
  private final JSONObject params;
  private final String url;
  private final String body;
  private final Handler handler;

  PostJsonTask(int what, JSONObject params, String url, String body, Handler handler)
  {
    this.what = what;
    this.params = params;
    this.url = url;
    this.body = body;
    this.handler = handler;
  }

  @Override
  public void run() {
    Map headers = new HashMap();
	// Writes the shared static token, so later tasks see the login token too.
	if (TextUtils.isEmpty(MyCardHelper.token)) {
		MyCardHelper.token = MyCardHelper.loginToken;
	}
    if ((MyCardHelper.token != null) && (MyCardHelper.needsToken(this.what)))
      headers.put("token", MyCardHelper.token);
    headers.put("Content-Type", "text/plain; charset=UTF-8");
    // Copied after the fixed headers, so a param named token or Content-Type replaces them; a
    // JSONException stops copying at that key.
    if (this.params != null) {
      try {
        Iterator keys = this.params.keys();
        while (keys.hasNext()) {
          String key = keys.next().toString();
          headers.put(key, this.params.getString(key));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // A null or blank body sends no request body, since openConnection writes only non-blank text.
    Message msg = ApiClient.execute("POST", this.url, headers, this.body, this.what);
    this.handler.sendMessage(msg);
  }
}
