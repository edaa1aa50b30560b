/*
 * Turns the reply to a cancel request (arg1 2100, as sent by CancelBookingListener) into a toast
 * whose text depends on the status in arg2. Messages with any other what code are ignored.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler extends Handler
{
  final DialogHelper dialogHelper;

  ResponseHandler(DialogHelper dialogHelper)
  {
    this.dialogHelper = dialogHelper;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.arg1) { case 2100:
		JSONObject body = null;
		if (msg.obj != null)
			body = (JSONObject) msg.obj;
		switch (msg.arg2) {
		case 200: /* 返回 200 正常情况 */
			HealthPedia.toast.setText("取消成功");
			HealthPedia.toast.show();
			break;
		// Statuses 628 and 629 each get their own fixed text.
		case 628:
			HealthPedia.toast.setText("暂时不能取消");
			HealthPedia.toast.show();
			break;
		case 629:
			HealthPedia.toast.setText("不能取消过期或当天的预约");
			HealthPedia.toast.show();
			break;
		default:
			// For other statuses, the reply's "message" field is shown; with no parsed body, for
			// example status 500 after a failed connection, a network-failure text is shown
			// instead.
			if (msg.obj != null) {
				JSONObject jsBody = (JSONObject) msg.obj;
				try {
					String error = jsBody.getString("message");
					HealthPedia.toast.setText(error);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				HealthPedia.toast.setText("连接网络失败，请检查网络");
			}
			HealthPedia.toast.show();
			break;
		}
      /* 取消预约完成 */
	}
  }
}
