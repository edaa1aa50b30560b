/*
 * Checks the call-push setting from both places it can be changed. Saving a spinner choice on the
 * side menu's options screen stores it as a long under "push" in the "push" preferences. The card
 * screen's own push settings page reads the same value back. Choosing position 4 there raises a
 * warning, and its negative button leaves the spinner at position 2, not at the earlier 3.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CallPushTest extends CardTest {

	@Test
	public void setsCallPushAndWarnsWhenTurnedOff() {
		NewMainActivity main = start();
		logIn(main);
		MyCard options = loaded(fromMenu(main, R.id.options));
		assertTrue(shown(options, R.id.ltMyPN));
		((Spinner) options.findViewById(R.id.spinner1)).setSelection(3);
		// idleFor(0) lets queued work run, so the spinner's selection is handled before the save
		// button is tapped.
		idleFor(0);
		tap(options, "保存设置");
		waitUntil(() -> "设置成功！".equals(toast()));
		// The -1 default makes the assertion fail if the key was never written.
		assertEquals(3, options.getSharedPreferences("push", 0).getLong("push", -1));

		MyCard card = loaded(cardButton(main));
		tap(card, "叫号推送设置");
		waitUntil(() -> shown(card, R.id.ltMyPN));
		Spinner spinner = (Spinner) card.findViewById(R.id.spinner1);
		idleFor(0);
		assertEquals(3, spinner.getSelectedItemPosition());
		spinner.setSelection(4);
		idleFor(0);
		// The warning is read only after the idle, since the selection must have been processed
		// before the dialog exists.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关闭叫号推送可能延误您的就诊，请谨慎使用。", shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		// Cancelling moves the spinner to position 2, not back to the 3 it showed before.
		assertEquals(2, spinner.getSelectedItemPosition());
	}
}
