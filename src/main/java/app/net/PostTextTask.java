/*
 * Sends a POST with a raw string body and only the token and Content-Type headers. The result is
 * handed to the handler; CancelBookingListener uses it with a null body.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.util.HashMap;
import java.util.Map;

class PostTextTask
  implements Runnable
{
  private final int what;
  private final String url;
  private final String body;
  private final Handler handler;

  PostTextTask(int what, String url, String body, Handler handler)
  {
    this.what = what;
    this.url = url;
    this.body = body;
    this.handler = handler;
  }

  @Override
  public void run() {
    Map headers = new HashMap();
	// This writes the shared static token, so later tasks see the login token too.
	if (TextUtils.isEmpty(MyCardHelper.token)) {
		MyCardHelper.token = MyCardHelper.loginToken;
	}
    // The token header is added only when the token is non-null and needsToken accepts this what
    // code.
    if ((MyCardHelper.token != null) && (MyCardHelper.needsToken(this.what)))
      headers.put("token", MyCardHelper.token);
    headers.put("Content-Type", "text/plain; charset=UTF-8");
    Message msg = ApiClient.execute("POST", this.url, headers, this.body, this.what);
    // The body is logged at trace level only after the request has completed.
    ApiClient.LOG.trace("paramStr = " + this.body);
    this.handler.sendMessage(msg);
  }
}
