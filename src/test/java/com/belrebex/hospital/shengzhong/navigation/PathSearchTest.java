/*
 * Checks the route screen that Navigation's information button opens. Each travel mode draws its
 * own overlay in place of the previous one, and a start in another city yields no route. The
 * phone's position is set through the baidu.location system property. One test sets it, and the
 * @After step clears it so it does not carry into later tests.
 */
package com.belrebex.hospital.shengzhong.navigation;

import static com.belrebex.hospital.shengzhong.navigation.NavigationTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The route from where the phone is to the hospital. */
public class PathSearchTest extends AppTest {

	@After
	public void phoneBackHome() {
		System.clearProperty("baidu.location");
	}

	private static PathSearch openFromFloorMap() {
		Navigation navigation = NavigationTest.openNavigation();
		navigation.findViewById(R.id.InformationButton).performClick();
		PathSearch pathSearch = follow(navigation, PathSearch.class);
		// The route buttons need a known start, so the screen is handed back only once its
		// location has been filled in.
		waitUntil(() -> pathSearch.location != null);
		return pathSearch;
	}

	@Test
	public void drivingTransitAndWalkingRoutesAreDrawn() {
		PathSearch pathSearch = openFromFloorMap();
		pathSearch.driveButton.performClick();
		waitUntil(() -> !pathSearch.mapView.getOverlays().isEmpty());
		assertTrue(pathSearch.mapView.getOverlays().get(0) instanceof RouteOverlay);

		pathSearch.transitButton.performClick();
		waitUntil(() -> pathSearch.mapView.getOverlays().get(0) instanceof TransitOverlay);

		pathSearch.walkButton.performClick();
		waitUntil(() -> pathSearch.mapView.getOverlays().get(0) instanceof RouteOverlay);
		// Each mode replaces the overlay rather than adding another, so after three modes only one
		// remains.
		assertEquals(1, pathSearch.mapView.getOverlays().size());
	}

	@Test
	public void noRouteFromOutsideTheCity() {
		System.setProperty("baidu.location", "31.2304,121.4737");
		PathSearch pathSearch = openFromFloorMap();
		pathSearch.driveButton.performClick();
		waitUntil(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// A failed route search leaves the map with no overlay at all.
		assertTrue(pathSearch.mapView.getOverlays().isEmpty());
	}
}
