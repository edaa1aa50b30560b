/*
 * Button listener that finishes the activity it was built with; used for the booking dialog's
 * close button and the back/continue dialog's return button.
 */
package app.net;

import android.app.Activity;
import android.content.DialogInterface;

class FinishListener
  implements DialogInterface.OnClickListener
{
  final DialogHelper dialogHelper;
  private final Activity activity;

  FinishListener(DialogHelper dialogHelper, Activity activity)
  {
    this.dialogHelper = dialogHelper;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
