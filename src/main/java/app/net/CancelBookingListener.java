/*
 * Positive button of the cancel-confirm dialog. It posts a cancel request for the current user and
 * the given arrangement with what code 2100, whose reply ResponseHandler shows as a toast. It then
 * opens HealthPedia and finishes the activity without waiting for the reply.
 */
package app.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

class CancelBookingListener
  implements DialogInterface.OnClickListener
{
  final DialogHelper dialogHelper;
  private final String arrangeId;
  private final Activity activity;

  CancelBookingListener(DialogHelper dialogHelper, String arrangeId, Activity activity)
  {
    this.dialogHelper = dialogHelper;
    this.arrangeId = arrangeId;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The user segment comes from UserIdEncoder applied to MyCardHelper's user name, followed by
    // the arrangement id.
    String url = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(MyCardHelper.getUserName()) + "/arranges" + "/" + this.arrangeId + "/cancel";
    // A null body means openConnection sends no request body; the reply goes to DialogHelper's
    // ResponseHandler.
    ApiClient.postText(url, null, 2100, this.dialogHelper.handler);
    Intent intent = new Intent();
    intent.setClass(this.activity, HealthPedia.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
