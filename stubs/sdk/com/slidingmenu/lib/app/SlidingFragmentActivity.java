// Stand-in for the SlidingMenu library's fragment activity (not served): the window holds a SlidingMenu.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

/** The content view goes above, the behind content view into the menu. */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(int layoutId) {
		slidingMenu.setMenu(layoutId);
	}

	@Override
	public void setContentView(int layoutId) {
		slidingMenu.setContent(layoutId);
	}
}
