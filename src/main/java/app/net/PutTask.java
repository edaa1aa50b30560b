package app.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a PUT with a text/plain body and posts the result to the given handler.
 */
class PutTask implements Runnable {
    private final int what;
    private final String url;
    private final String body;
    private final Handler handler;

    PutTask(int what, String url, String body, Handler handler) {
        this.what = what;
        this.url = url;
        this.body = body;
        this.handler = handler;
    }

    @Override
    public void run() {
        Map headers = new HashMap();
		// This writes the shared static token, so every later request also sees the login
		// token.
		if (TextUtils.isEmpty(MyCardHelper.token)) {
			MyCardHelper.token = MyCardHelper.loginToken;
		}
        // The token header is added only when token is non-null and needsToken accepts this
        // task's what code.
        if ((MyCardHelper.token != null) && (MyCardHelper.needsToken(this.what))) {
			headers.put("token", MyCardHelper.token);
        }
        //请求的数据类型为text/plain
        headers.put("Content-Type", "text/plain; charset=UTF-8");
		headers.put("hospitalName", "shengzhong");
        Message msg = ApiClient.execute("PUT", this.url, headers, this.body, this.what);
        this.handler.sendMessage(msg);
    }
}
