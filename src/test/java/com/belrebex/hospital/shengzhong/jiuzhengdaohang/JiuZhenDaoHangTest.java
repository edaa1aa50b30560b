/*
 * Walks the visit-navigation hub, opened from the main screen's triage entry, through its four
 * buttons in one test. The login state in the State preferences is switched between the two
 * doctor-button taps.
 */
package com.belrebex.hospital.shengzhong.jiuzhengdaohang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrebex.hospital.shengzhong.experts.Experts;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.navigation.Navigation;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The visit-navigation hub: doctors for logged-in users, the in-hospital map, back and home. */
public class JiuZhenDaoHangTest extends AppTest {

	@Test
	public void hubOpensDoctorsForLoggedInUsersAndTheFloorMap() {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.triageEntry).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		JiuZhenDaoHang hub = Robolectric.buildActivity(JiuZhenDaoHang.class, opened).setup().get();

		// No LoginState has been written yet, so the doctor button sends the user to MyCard first.
		hub.findViewById(R.id.btnKeshiyisheng).performClick();
		assertEquals(MyCard.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		hub.getSharedPreferences("State", 0).edit().putInt("LoginState", 1).commit();
		hub.findViewById(R.id.btnKeshiyisheng).performClick();
		Intent doctors = shadowOf(hub).getNextStartedActivity();
		assertEquals(Experts.class.getName(), doctors.getComponent().getClassName());
		// getBooleanExtra defaults to true here, so false proves the extra was put and set to
		// false.
		assertFalse(doctors.getBooleanExtra("isAppiont", true));

		// Set to 1 beforehand so the check below shows the map button put it back to 0.
		Navigation.floorIndex = 1;
		hub.findViewById(R.id.btnYuanneiDaohang).performClick();
		assertEquals(Navigation.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Navigation.floorIndex);

		hub.findViewById(R.id.btnDaohanHome).performClick();
		assertTrue(hub.isFinishing());

		// A second hub, built without an intent, checks the back button apart from home, since the
		// first one is already finishing.
		JiuZhenDaoHang again = Robolectric.buildActivity(JiuZhenDaoHang.class).setup().get();
		again.findViewById(R.id.btnDaohanBack).performClick();
		assertTrue(again.isFinishing());
	}
}
