package com.belrebex.hospital.shengzhong.selecttime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items that is dragged or flung up and down; the item in the middle row is the
 * current one, followed by the label. Scrolling moves scrollingOffset pixels from the current
 * item, and every whole item height passed changes the current item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 400;

	/** Text size in pixels; read at each measure and draw, so it may be set after set-up. */
	public int textSize;
	WheelAdapter adapter;
	int currentItem;
	boolean isCyclic;
	boolean isScrollingPerformed;
	int scrollingOffset;
	int lastScrollY;
	Scroller scroller;
	/** Steps the scroller: message 0 for a fling, which ends in justify; 1 for the justify. */
	Handler animationHandler = new WheelScrollHandler(this);
	private String label = "";
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
	}

	/** A new adapter keeps the current index, or its last item when it has fewer items. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes wrap round on a cyclic wheel and are ignored on another one. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	int getItemHeight() {
		return textSize() * 2;
	}

	private int textSize() {
		return textSize > 0 ? textSize : 24;
	}

	void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	void setNextMessage(int what) {
		clearMessages();
		animationHandler.sendEmptyMessage(what);
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	/** Moves the wheel by delta pixels (down when positive): the scroll of a drag or a fling step. */
	static void doScroll(WheelView wheel, int delta) {
		if (wheel.adapter == null || wheel.adapter.getItemsCount() == 0) {
			return;
		}
		int height = wheel.getItemHeight();
		int count = wheel.adapter.getItemsCount();
		wheel.scrollingOffset += delta;
		int items = wheel.scrollingOffset / height;
		int position = wheel.currentItem - items;
		if (wheel.isCyclic) {
			position = ((position % count) + count) % count;
		} else if (position < 0) {
			items = wheel.currentItem;
			position = 0;
		} else if (position >= count) {
			items = wheel.currentItem - count + 1;
			position = count - 1;
		}
		int offset = wheel.scrollingOffset - items * height;
		if (!wheel.isCyclic && ((position == 0 && offset > 0) || (position == count - 1 && offset < 0))) {
			offset = 0;
		}
		wheel.setCurrentItem(position);
		wheel.scrollingOffset = offset;
		wheel.invalidate();
	}

	/** Settles the wheel on the nearest item. */
	void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int height = getItemHeight();
		if (offset > height / 2) {
			offset -= height;
		} else if (offset < -height / 2) {
			offset += height;
		}
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
			setNextMessage(1);
		} else {
			finishScrolling();
		}
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter != null && !gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize());
		int chars = adapter == null ? 2 : adapter.getMaximumLength();
		int width = (int) (paint.measureText("0") * (chars + 1) + paint.measureText(label)) + getPaddingLeft()
				+ getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int height = getItemHeight();
		int centre = getHeight() / 2;
		paint.setTextSize(textSize());
		paint.setColor(Color.parseColor("#E3F2FD"));
		canvas.drawRect(0, centre - height / 2, getWidth(), centre + height / 2, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = centre - (paint.descent() + paint.ascent()) / 2;
		int count = adapter.getItemsCount();
		float x = (getWidth() - paint.measureText(label)) / 2f;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.parseColor("#0D47A1") : Color.GRAY);
			canvas.drawText(adapter.getItem(index), x, baseline + i * height + scrollingOffset, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(Color.parseColor("#0D47A1"));
		canvas.drawText(label, getWidth() - getPaddingRight(), baseline, paint);
	}
}
