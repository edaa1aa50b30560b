// Stand-in for the SlidingMenu library (not served): a menu view behind, the content above, slid open or shut.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two layers: the menu behind, and the content above with a shadow along its left edge. Opening
 * slides the content to the right until only the behind offset of it stays in view.
 */
public class SlidingMenu extends FrameLayout {
	/** Touch modes: a swipe anywhere on the content opens the menu, or none does. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/** The side the menu sits on. */
	public static final int LEFT = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;
	private boolean menuShowing;
	private float downX;
	private float downY;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	public void setContent(int layoutId) {
		above.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, above, true);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		shadow.getLayoutParams().width = shadowWidth;
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		Drawable d = getResources().getDrawable(resId);
		shadow.setBackgroundDrawable(d);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behind.setPadding(0, 0, behindOffset, 0);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** Only the menu on the LEFT is made. */
	public void setMode(int mode) {
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		place();
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		place();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		place();
	}

	/** Slides the content (and its shadow) to where the menu's state puts it; fades the menu in. */
	private void place() {
		float x = menuShowing ? getWidth() - behindOffset : 0;
		above.setTranslationX(x);
		shadow.setTranslationX(x - shadowWidth);
		shadow.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		behind.setAlpha(menuShowing ? 1f : 1f - fadeDegree);
	}

	/** A sideways swipe opens the menu (when the touch mode allows) or shuts it; a tap on the content shuts it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return menuShowing && downX >= getWidth() - behindOffset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				if (!menuShowing && dx > 0 && touchModeAbove == TOUCHMODE_FULLSCREEN) {
					showMenu();
					return true;
				}
				if (menuShowing && dx < 0) {
					showContent();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP && ev.getX() >= getWidth() - behindOffset) {
			showContent();
		}
		return true;
	}
}
