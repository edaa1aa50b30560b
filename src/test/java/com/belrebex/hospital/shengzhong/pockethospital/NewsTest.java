/*
 * Checks the hospital news. The badge on the main screen counts items newer than the last-seen
 * time stored through PrefsStore, and tapping the entry hides the badge and opens the list. A list
 * row opens a detail screen with the same title and the full text. Both tests go through
 * StartTest's saved-user start.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.navmap.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Hospital news: the main screen's entry and badge, the list and an item's detail. */
public class NewsTest extends CoreTest {

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newsEntryListsTheNewsAndOpensOne() {
		NewMainActivity main = StartTest.startWithSavedUser();
		// No last-seen time is stored, so all three items the stub returns count as new.
		assertEquals("3", text(main, R.id.dynamicCountView));

		main.findViewById(R.id.hospitalDynamicLayout).performClick();
		// Opening the list hides the badge at once, before the list has loaded.
		assertEquals(View.GONE, main.findViewById(R.id.dynamicCountView).getVisibility());
		HospitalDynamicActivity list = follow(main, HospitalDynamicActivity.class);
		ListView news = (ListView) list.findViewById(R.id.newsList);
		waitUntil(() -> news.getAdapter() != null);
		assertEquals(3, news.getAdapter().getCount());

		View newest = news.getAdapter().getView(0, null, news);
		assertEquals("端午节门诊安排", ((TextView) newest.findViewById(R.id.newsTitle)).getText().toString());
		assertEquals("2013-06-08 15:30:00", ((TextView) newest.findViewById(R.id.newsTime)).getText().toString());
		newest.performClick();
		HospitalDynamicDetailActivity detail = follow(list, HospitalDynamicDetailActivity.class);
		assertEquals("端午节门诊安排", text(detail, R.id.newsTitle));
		assertEquals("端午节当天上午开放普通门诊和专家门诊，下午仅开放急诊。", text(detail, R.id.newsContent));
	}

	@Test
	public void badgeCountsOnlyNewsNewerThanTheLastSeen() {
		// The seeded last-seen time falls between the stub's items, which leaves one newer item,
		// so the badge reads 1.
		PrefsStore.write(RuntimeEnvironment.getApplication(), "lastTime", "lastTime", "2013-06-03 09:00:00");
		NewMainActivity main = StartTest.startWithSavedUser();
		assertEquals("1", text(main, R.id.dynamicCountView));
	}
}
