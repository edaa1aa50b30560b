package com.belrebex.hospital.shengzhong.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、可双指缩放的地图图片。One finger drags the picture, two fingers pinch it; the picture
 * keeps covering the screen (screen_W x screen_H), or stays on it when it is smaller.
 */
public class DragImageView extends ImageView {
	private int screen_W;
	private int screen_H;
	private final Matrix matrix = new Matrix();
	private float lastX;
	private float lastY;
	private float lastSpan;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** The screen that shows the map; the view needs nothing more of it than its size below. */
	public void setmActivity(Activity activity) {
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 松开一指后由另一指继续拖动
			int other = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(other);
			lastY = event.getY(other);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float span = span(event);
				if (lastSpan > 0) {
					matrix.postScale(span / lastSpan, span / lastSpan, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
				}
				lastSpan = span;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			keepOnScreen();
			setImageMatrix(matrix);
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void keepOnScreen() {
		Drawable picture = getDrawable();
		if (picture == null) {
			return;
		}
		RectF bounds = new RectF(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
		matrix.mapRect(bounds);
		matrix.postTranslate(shift(bounds.left, bounds.right, screen_W),
				shift(bounds.top, bounds.bottom, screen_H));
	}

	/** How far a side of the picture moves so that it covers the screen, or stays on it when smaller. */
	private static float shift(float start, float end, int screen) {
		if (end - start >= screen) {
			return start > 0 ? -start : end < screen ? screen - end : 0;
		}
		return start < 0 ? -start : end > screen ? screen - end : 0;
	}
}
