/*
 * Drives fling and justify animations by advancing the wheel's scroller step by step and scrolling
 * by the change since the previous step. While the scroller runs, the same message code is posted
 * again. When it stops, code 0 leads to justify and any other code leads to finishScrolling.
 */
package com.belrebex.hospital.shengzhong.selecttime;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {

    final WheelView wheel;

    WheelScrollHandler(WheelView view) {
        super();
        wheel = view;
    }

    @Override
    public void handleMessage(Message message) {
        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        // With lastScrollY 130 and currY 150, delta is -20.
        int delta = wheel.lastScrollY - currY;
        wheel.lastScrollY = currY;
        if (delta != 0) {
            WheelView.doScroll(wheel, delta);
        }
        // Snaps to the final position once less than a pixel remains, so the loop ends instead of
        // repeating.
        if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
            currY = wheel.scroller.getFinalY();
            wheel.scroller.forceFinished(true);
        }
        if (!wheel.scroller.isFinished()) {
            wheel.animationHandler.sendEmptyMessage(message.what);
        } else if (message.what == 0) {
            wheel.justify();
        } else {
            wheel.finishScrolling();
        }
    }
}
