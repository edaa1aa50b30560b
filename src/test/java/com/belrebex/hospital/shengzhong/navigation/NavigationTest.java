/*
 * Tests the Navigation floor-map screen and the screens it opens. The map is fetched from the
 * server or read from a cached PNG in external storage, and two-finger pinches resize it. The
 * tests also cover the hospital introduction and room search through the static search box. They
 * check that the back key closes the floor panel before the screen, and they cover the floor
 * directory and a bus line with its stops and route. The touch helper builds multi-pointer
 * MotionEvents with the fingers a given span apart, and pinch moves two fingers to a new span.
 */
package com.belrebex.hospital.shengzhong.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.RouteOverlay;
import com.belrebex.hospital.shengzhong.AppTest;
import com.belrebex.hospital.shengzhong.database.DatabaseHelper;
import com.belrebex.hospital.shengzhong.database.FloorItem;
import com.belrebex.hospital.shengzhong.jiuzhengdaohang.JiuZhenDaoHang;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The floor map screen: the map, the introduction, room search, the floor directory, bus lines. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest extends AppTest {

	@Before
	public void freshScreenState() {
		// Static fields keep their values between tests in one JVM, so each test starts from no
		// floor chosen, floor 0 and no search text.
		Navigation.floorSelected = false;
		Navigation.floorIndex = 0;
		Navigation.searchText = null;
		DatabaseHelper.closeDatabase();
	}

	/** The screen is laid out before the map's name arrives, as on a phone, where the server is slower. */
	static Navigation openNavigation() {
		// Unlike setup(), which resumes before making the window visible, this chain calls
		// visible() before resume().
		return Robolectric.buildActivity(Navigation.class).create().start().postCreate(null).visible().resume().get();
	}

	@Test
	public void floorMapIsServedAndZoomable() {
		// Removes the cached map so the one shown must come from the server.
		new File(Environment.getExternalStorageDirectory(), "menzhen-floor-map.png").delete();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.triageEntry).performClick();
		JiuZhenDaoHang hub = follow(main, JiuZhenDaoHang.class);
		hub.findViewById(R.id.btnYuanneiDaohang).performClick();
		Intent opened = shadowOf(hub).getNextStartedActivity();
		Navigation navigation = Robolectric.buildActivity(Navigation.class, opened)
				.create().start().postCreate(null).visible().resume().get();
		waitUntil(() -> Navigation.navigationView.getDrawable() != null);
		waitUntil(() -> ((TextView) navigation.findViewById(R.id.hospitalIntroduce)).getText().length() > 0);
		assertTrue(((TextView) navigation.findViewById(R.id.hospitalIntroduce)).getText().toString().contains("公交"));

		Bitmap shown = ((BitmapDrawable) Navigation.navigationView.getDrawable()).getBitmap();
		pinch(Navigation.navigationView, 300);
		pinch(Navigation.navigationView, 600);
		Bitmap zoomed = ((BitmapDrawable) Navigation.navigationView.getDrawable()).getBitmap();
		// The span grew from 300 to 600, so the shown bitmap should be twice as wide, within 2
		// pixels.
		assertEquals(shown.getWidth() * 2, zoomed.getWidth(), 2);
		// 再捏一次，从 200 张开到 300：接着两倍再放大一半
		touch(Navigation.navigationView, MotionEvent.ACTION_UP, 1, 0);
		touch(Navigation.navigationView, MotionEvent.ACTION_DOWN, 1, 0);
		touch(Navigation.navigationView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200);
		pinch(Navigation.navigationView, 250);
		pinch(Navigation.navigationView, 300);
		zoomed = ((BitmapDrawable) Navigation.navigationView.getDrawable()).getBitmap();
		// 200 to 300 is a factor of 1.5 on top of 2, so three times the first width, within 3
		// pixels.
		assertEquals(shown.getWidth() * 3, zoomed.getWidth(), 3);

		// The home button is found by its 主页 label anywhere in the window rather than by id.
		findButton(navigation.getWindow().getDecorView(), "主页").performClick();
		assertTrue(navigation.isFinishing());
	}

	@Test
	public void cachedMapIsShownAndPinchedByTheView() throws Exception {
		// 之前下载保存的楼层图
		Files.copy(Paths.get("stubs/server/floor-map.png"),
				new File(Environment.getExternalStorageDirectory(), "menzhen-floor-map.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		openNavigation();
		waitUntil(() -> Navigation.navigationView.getDrawable() != null);
		View map = Navigation.navigationView;
		touch(map, MotionEvent.ACTION_DOWN, 1, 0);
		// The second finger comes down 100 pixels from the first and moves to 200, so the image
		// matrix should scale by 200 / 100 = 2.
		touch(map, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100);
		touch(map, MotionEvent.ACTION_MOVE, 2, 200);
		float[] values = new float[9];
		Navigation.navigationView.getImageMatrix().getValues(values);
		assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
	}

	private static void pinch(View view, float span) {
		touch(view, MotionEvent.ACTION_MOVE, 2, span);
	}

	/** A touch of one or two fingers, the second span pixels right of the first. */
	private static void touch(View view, int action, int fingers, float span) {
		// Each pointer id equals its index; finger i sits at x = 10 + i × span, so two fingers
		// with span 300 sit at x 10 and 310, both at y 10.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + i * span;
			coords[i].y = 10;
		}
		long now = SystemClock.uptimeMillis();
		// The trailing arguments give no meta or button state, a precision of 1 on both axes, and
		// device, edge flags, source and flags all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void floorFromBookingIsSearched() {
		// Set before the screen is created, as the records screen's navigate button leaves them.
		Navigation.floorSelected = true;
		Navigation.searchText = "内科";
		Navigation navigation = openNavigation();
		assertEquals(View.VISIBLE, navigation.findViewById(R.id.ltFloorNavigation).getVisibility());
		assertEquals(4, navigation.searchResultList.getAdapter().getCount());
		// The screen consumes the search text, clearing it to null after using it.
		assertNull(Navigation.searchText);
	}

	@Test
	public void roomSearchListsMatchingRoomsWithFloors() {
		Navigation navigation = openNavigation();
		navigation.findViewById(R.id.FloorButton).performClick();
		// searchEditText is static, so it is set through the class; the result list updates as the
		// text changes, with no search button pressed.
		Navigation.searchEditText.setText("内科");
		ListView results = navigation.searchResultList;
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, Navigation.navigationView.getVisibility());
		assertEquals(4, results.getAdapter().getCount());
		FloorItem first = (FloorItem) results.getAdapter().getItem(0);
		assertEquals("2楼", first.getFloor());
		assertEquals("内科门诊", first.getName());
		// The row view shows the item's floor in its floor_alpha label.
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("2楼", ((TextView) row.findViewById(R.id.floor_alpha)).getText().toString());

		// 部分名称也能查到；查无此室则列表为空
		Navigation.searchEditText.setText("超");
		assertEquals("B超室", ((FloorItem) results.getAdapter().getItem(0)).getName());
		Navigation.searchEditText.setText("牙科");
		assertEquals(0, results.getAdapter().getCount());

		navigation.findViewById(R.id.searchEdiTextCancel).performClick();
		assertEquals("", Navigation.searchEditText.getText().toString());
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.VISIBLE, Navigation.navigationView.getVisibility());
	}

	@Test
	public void floorPanelBacksOutStepByStep() {
		Navigation navigation = openNavigation();
		View floorPanel = navigation.findViewById(R.id.ltFloorNavigation);
		View information = navigation.findViewById(R.id.ltinformation);
		navigation.findViewById(R.id.FloorButton).performClick();
		assertEquals(View.VISIBLE, floorPanel.getVisibility());
		assertEquals(View.GONE, information.getVisibility());

		navigation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only closes the floor panel and brings back the information panel.
		assertEquals(View.GONE, floorPanel.getVisibility());
		assertEquals(View.VISIBLE, information.getVisibility());
		assertFalse(navigation.isFinishing());

		navigation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With the panel closed, the next back press finishes the screen.
		assertTrue(navigation.isFinishing());
	}

	@Test
	public void floorDirectoryGroupsEveryRoomByFloor() {
		Navigation navigation = openNavigation();
		navigation.findViewById(R.id.FloorButton).performClick();
		navigation.findViewById(R.id.floorList).performClick();
		FloorList floorList = follow(navigation, FloorList.class);
		ListView list = (ListView) floorList.findViewById(R.id.floor_list);
		assertEquals(22, list.getAdapter().getCount());
		ViewGroup parent = list;
		View first = list.getAdapter().getView(0, null, parent);
		View second = list.getAdapter().getView(1, null, parent);
		// Row 4 starts floor 2, so rows 0 to 3 are floor 1; the floor label shows only on the
		// first row of each floor.
		View secondFloor = list.getAdapter().getView(4, null, parent);
		assertEquals("1楼", ((TextView) first.findViewById(R.id.floor_alpha)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.floor_alpha).getVisibility());
		assertEquals("2楼", ((TextView) secondFloor.findViewById(R.id.floor_alpha)).getText().toString());
		assertEquals("内科门诊", ((TextView) secondFloor.findViewById(R.id.floor_name)).getText().toString());
	}

	@Test
	public void busButtonShowsTheLinesStopsAndRoute() {
		Navigation navigation = openNavigation();
		// The bus button is found by its 5路 label inside the information panel.
		Button bus = findButton(navigation.findViewById(R.id.ltinformation), "5路");
		bus.performClick();
		BusLineSearchDemo busLine = follow(navigation, BusLineSearchDemo.class);
		ListView stops = (ListView) busLine.findViewById(R.id.busStops);
		waitUntil(() -> stops.getAdapter() != null);
		assertEquals(5, stops.getAdapter().getCount());
		assertEquals("火车东站", stops.getAdapter().getItem(0));
		assertEquals("庆春路中河路口", stops.getAdapter().getItem(3));
		// The first map overlay must be the route of the line.
		assertTrue(busLine.mapView.getOverlays().get(0) instanceof RouteOverlay);
	}

	/**
	 * Searches the view tree depth first, checking a view before its children, and returns the
	 * first Button whose text equals the label, or null if none does.
	 */
	static Button findButton(View root, String label) {
		if (root instanceof Button && ((Button) root).getText().toString().equals(label)) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) root).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
