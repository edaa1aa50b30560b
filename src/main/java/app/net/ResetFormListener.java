/*
 * Clears the user-info and address fields in the activity; used by the "continue" button of the
 * back/continue dialog.
 */
package app.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.belrebex.hospital.shengzhong.pockethospital.R;

class ResetFormListener
  implements DialogInterface.OnClickListener
{
  final DialogHelper dialogHelper;
  private final Activity activity;

  ResetFormListener(DialogHelper dialogHelper, Activity activity)
  {
    this.dialogHelper = dialogHelper;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
	// The activity's layout must contain both ids; otherwise findViewById returns null and setText
	// throws.
	EditText userInfo = (EditText) this.activity.findViewById(R.id.editText_userinfo);
	EditText userAddr = (EditText) this.activity.findViewById(R.id.editText_userAddr);
	userInfo.setText("");
	userAddr.setText("");
  }
}
