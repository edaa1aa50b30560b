/*
 * Drives the nearby-places screen reached from the floor map: a category list that filters as text
 * is typed, and a search screen whose map shows paged results, a free-text search in another city
 * and a place's detail. Both tests start at Navigation, tap its nearBy button and follow the
 * screen that tap starts. On the search screen's map the results overlay sits at index 0 and the
 * item overlay at index 1.
 */
package com.belrebex.hospital.shengzhong.navigation;

import static com.belrebex.hospital.shengzhong.navigation.NavigationTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.PoiOverlay;
import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Places near the hospital, by category. */
public class NearByTest extends AppTest {

	/**
	 * Returns the NearBy screen that Navigation's nearBy button starts, so the tests can work on
	 * it directly.
	 */
	private static NearBy openFromFloorMap() {
		Navigation navigation = NavigationTest.openNavigation();
		navigation.findViewById(R.id.nearBy).performClick();
		return follow(navigation, NearBy.class);
	}

	private static PoiTapOverlay places(PoiSearchDemo demo) {
		// The results overlay is read from index 0. Each new result set puts a different object
		// there, which is how the paging wait below tells one page from the next.
		return (PoiTapOverlay) demo.mapView.getOverlays().get(0);
	}

	@Test
	public void categoryPlacesPagesCitySearchAndDetail() {
		NearBy nearBy = openFromFloorMap();
		ListView categories = (ListView) nearBy.findViewById(R.id.name);
		assertEquals(4, categories.getAdapter().getCount());
		shadowOf(categories).performItemClick(0);
		PoiSearchDemo demo = follow(nearBy, PoiSearchDemo.class);
		assertEquals("药店", demo.searchContent);

		// Two overlays mean the first search has answered: the results at index 0 and the item
		// overlay at index 1.
		waitUntil(() -> demo.mapView.getOverlays().size() == 2);
		PoiOverlay firstPage = places(demo);
		assertEquals("惠民大药房（庆春路店）", firstPage.getPoi(0).name);
		assertTrue(demo.mapView.getOverlays().get(1) instanceof PoiItemOverlay);

		findButton(demo, "下一组").performClick();
		// Compares by identity with the first page's overlay, so the wait ends only once the next
		// page has replaced it.
		waitUntil(() -> demo.mapView.getOverlays().get(0) != firstPage);
		assertEquals("宁心药店", places(demo).getPoi(0).name);
		findButton(demo, "下一组").performClick();
		// A second next-group tap goes past the last page. The screen answers with the no-result
		// toast and puts up no new overlay.
		waitUntil(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) demo.findViewById(R.id.searchkey)).setText("南京路");
		findButton(demo, "搜索").performClick();
		waitUntil(() -> "在上海,找到结果".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) demo.findViewById(R.id.searchkey)).setText("宾馆");
		findButton(demo, "搜索").performClick();
		waitUntil(() -> places(demo).getPoi(0).name.equals("庆春宾馆"));
		// Tapping index 0 of the results overlay asks for that place's detail, and the answer
		// comes back as a toast.
		places(demo).onTap(0);
		waitUntil(() -> "成功，查看详情页面".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static android.widget.Button findButton(PoiSearchDemo demo, String label) {
		return NavigationTest.findButton(demo.getWindow().getDecorView(), label);
	}

	@Test
	public void tappedCategoryIsSearchedAfterFiltering() {
		NearBy nearBy = openFromFloorMap();
		ListView categories = (ListView) nearBy.findViewById(R.id.name);
		((EditText) nearBy.findViewById(R.id.searchEditText)).setText("银行");
		// Typing in the filter box narrows the four categories to the one that matches. The item
		// click takes its position in the filtered list, so row 0 searches with the typed category
		// as searchContent.
		assertEquals(1, categories.getAdapter().getCount());
		shadowOf(categories).performItemClick(0);
		Intent search = shadowOf(nearBy).getNextStartedActivity();
		assertEquals("银行", search.getStringExtra("searchContent"));

		((EditText) nearBy.findViewById(R.id.searchEditText)).setText("");
		// Clearing the filter restores all four categories.
		assertEquals(4, categories.getAdapter().getCount());
	}
}
