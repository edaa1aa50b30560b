/*
 * Checks the main screen's news badge. After the first log-in it shows the count 3, and the time
 * 2013-06-08 15:30:00 is stored under lastTime. After logging out through the side menu and back
 * in, the news area returns but the count stays hidden.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belrebex.hospital.shengzhong.navmap.PrefsStore;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;

public class NewsBadgeTest extends CardTest {

	static int visibility(NewMainActivity main, int id) {
		return main.findViewById(id).getVisibility();
	}

	@Test
	public void countsTheNewsOnceAfterLogIn() {
		NewMainActivity main = start();
		logIn(main);
		waitUntil(() -> text(main, R.id.dynamicCountView).equals("3"));
		assertEquals(View.VISIBLE, visibility(main, R.id.hospitalDynamicLayout));
		assertEquals(View.VISIBLE, visibility(main, R.id.dynamicCountView));
		assertEquals(View.GONE, visibility(main, R.id.tvLogin));
		// A default of "0" makes the assertion fail if no time was stored.
		assertEquals("2013-06-08 15:30:00", PrefsStore.read(main, "lastTime", "lastTime", "0"));

		MyCard out = fromMenu(main, R.id.usercancel);
		waitUntil(() -> shown(out, R.id.ltMyCardLogin));
		assertEquals(View.GONE, visibility(main, R.id.hospitalDynamicLayout));
		logIn(main);
		waitUntil(() -> visibility(main, R.id.hospitalDynamicLayout) == View.VISIBLE);
		// On the second log-in the news area is visible again but the count view is not.
		assertEquals(View.GONE, visibility(main, R.id.dynamicCountView));
	}
}
