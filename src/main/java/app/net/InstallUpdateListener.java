package app.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Handles the "安装更新" button: the downloaded package (saved by the update download as
 * pockethospital.apk in the public downloads folder) goes to the system installer.
 */
class InstallUpdateListener
  implements DialogInterface.OnClickListener
{
  final DialogHelper dialogHelper;
  private final Activity activity;

  InstallUpdateListener(DialogHelper dialogHelper, Activity activity)
  {
    this.dialogHelper = dialogHelper;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pockethospital.apk");
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.activity.startActivity(intent);
  }
}
