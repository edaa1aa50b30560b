/*
 * On every global layout pass, copies the DragImageView's current height and width into its screen
 * size, so the stored size follows any later layout change.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.view.ViewTreeObserver;

import com.belrebex.hospital.shengzhong.view.DragImageView;

class ScreenSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final DragImageView screenView;
    final FloorMapLoader owner;

    ScreenSizeListener(FloorMapLoader loader, DragImageView screenView) {
        super();
        this.owner = loader;
        this.screenView = screenView;
    }

    @Override
    public void onGlobalLayout() {
        screenView.setScreen_H(screenView.getHeight());
        screenView.setScreen_W(screenView.getWidth());
    }
}
