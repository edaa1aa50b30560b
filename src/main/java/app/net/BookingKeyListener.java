package app.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BookingKeyListener
  implements DialogInterface.OnKeyListener
{
  final DialogHelper dialogHelper;

  BookingKeyListener(DialogHelper dialogHelper)
  {
    this.dialogHelper = dialogHelper;
  }

  // 屏蔽搜索键和返回键
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Returning true consumes both down and up events for back and search. All other keys
    // pass through.
    return (keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK);
  }
}
