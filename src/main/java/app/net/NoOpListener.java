/*
 * Button listener with an empty body, so the dialog simply closes; used for the cancel buttons.
 */
package app.net;

import android.content.DialogInterface;

class NoOpListener
  implements DialogInterface.OnClickListener
{
  final DialogHelper dialogHelper;

  NoOpListener(DialogHelper dialogHelper)
  {
    this.dialogHelper = dialogHelper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
