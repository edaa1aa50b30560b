/*
 * Button listener that opens HealthPedia and finishes the current activity; used for the booking
 * dialog's records button.
 */
package app.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;

class HomeListener
  implements DialogInterface.OnClickListener
{
  final DialogHelper dialogHelper;
  private final Activity activity;

  HomeListener(DialogHelper dialogHelper, Activity activity)
  {
    this.dialogHelper = dialogHelper;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, HealthPedia.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
