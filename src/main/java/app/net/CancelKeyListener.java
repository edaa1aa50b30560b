/*
 * Key listener for the cancel-confirm and back/continue dialogs that consumes search and back, so
 * those dialogs close only through their buttons.
 */
package app.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener
  implements DialogInterface.OnKeyListener
{
  final DialogHelper dialogHelper;

  CancelKeyListener(DialogHelper dialogHelper)
  {
    this.dialogHelper = dialogHelper;
  }

  // 屏蔽搜索键和返回键
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return (keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK);
  }
}
