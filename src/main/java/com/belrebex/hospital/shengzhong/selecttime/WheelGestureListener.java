/*
 * Turns touch gestures on a wheel into scrolling. A press stops a running scroll, a drag moves the
 * wheel directly by the finger's distance, and a fling starts the wheel's scroller and hands the
 * animation to the wheel's message loop. It reads and writes the wheel's scroll fields directly,
 * so currentItem, scrollingOffset and lastScrollY must stay in step.
 */
package com.belrebex.hospital.shengzhong.selecttime;

import android.view.MotionEvent;

class WheelGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    WheelGestureListener(WheelView view) {
        super();
        wheel = view;
    }

    @Override
    public boolean onDown(MotionEvent motionevent) {
        // Claims the down event only while a scroll is running; a tap on a resting wheel returns
        // false.
        if (wheel.isScrollingPerformed) {
            wheel.scroller.forceFinished(true);
            wheel.clearMessages();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY) {
        // Absolute pixel position of the wheel. Item 3 with item height 40 and offset 10 gives
        // 130.
        wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset;
        int maxY;
        if (wheel.isCyclic) {
            // Cyclic wheels fling without a bound in either direction.
            maxY = Integer.MAX_VALUE;
        } else {
            maxY = wheel.adapter.getItemsCount() * wheel.getItemHeight();
        }
        int minY;
        if (wheel.isCyclic) {
            minY = -maxY;
        } else {
            minY = 0;
        }        
        // The vertical velocity is negated to match the wheel's scroll direction and halved to
        // slow the fling.
        wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) (-velocityY) / 2, 0, 0, minY, maxY);
        // Message 0 starts the WheelScrollHandler loop, which justifies the wheel once the fling
        // ends.
        wheel.setNextMessage(0);        
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY) {
        wheel.startScrolling();
        WheelView.doScroll(wheel, (int) (-distanceY));
        return true;
    }
}
