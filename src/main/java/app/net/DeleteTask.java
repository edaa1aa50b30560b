package app.net;

import android.os.Handler;
import android.os.Message;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * DELETE counterpart of PutTask. A null or blank body sends no body.
 */
class DeleteTask
  implements Runnable
{
  private final int what;
  private final String url;
  private final String body;
  private final Handler handler;

  DeleteTask(int what, String url, String body, Handler handler) {
    this.what = what;
    this.url = url;
    this.body = body;
    this.handler = handler;
  }

  @Override
  public void run() {
    Map headers = new HashMap();
    // Unlike the other tasks, token is not filled from loginToken here. The token is sent
    // only if a phone was already stored.
    if ((MyCardHelper.token != null) && (MyCardHelper.needsToken(this.what)))
      headers.put("token", MyCardHelper.token);
    headers.put("Content-Type", "text/plain; charset=UTF-8");
    Message msg = ApiClient.execute("DELETE", this.url, headers, this.body, this.what);
    this.handler.sendMessage(msg);
  }
}
