/*
 * Drives the booking hub through Robolectric, starting from the shared login path. Each entry is
 * tapped in turn and the activity it starts is checked by class name, together with the extra and
 * the static mode that the expert entry sets. The records entry and 返回 must also finish the hub.
 */
package com.belrebex.hospital.shengzhong.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrebex.hospital.shengzhong.departmentlist.BookingScreens;
import com.belrebex.hospital.shengzhong.departmentlist.Department;
import com.belrebex.hospital.shengzhong.experts.Experts;
import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;

import org.junit.Test;

/** The booking hub reached from the main screen's 预约挂号. */
public class AppointmentTest extends BookingScreens {

	@Test
	public void theHubOpensEachKindOfBookingTheRecordsAndTheCard() {
		Appointment hub = bookingHub();
		tap(hub, "普通预约");
		follow(hub, Department.class);

		// Reset the static mode first, so the later check for 2 can only pass if the 专家预约 tap set
		// it.
		Experts.viewMode = 0;
		tap(hub, "专家预约");
		Intent experts = shadowOf(hub).getNextStartedActivity();
		assertEquals(Experts.class.getName(), experts.getComponent().getClassName());
		assertTrue(experts.getBooleanExtra("isAppiont", false));
		assertEquals(2, Experts.viewMode);

		tap(hub, "我的卡");
		assertEquals(MyCard.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		tap(hub, "我的挂号记录");
		assertEquals(HealthPedia.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hub.isFinishing());
	}

	@Test
	public void backLeavesTheHub() {
		Appointment hub = bookingHub();
		tap(hub, "返回");
		assertTrue(hub.isFinishing());
	}
}
