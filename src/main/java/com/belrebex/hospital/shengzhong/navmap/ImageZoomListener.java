package com.belrebex.hospital.shengzhong.navmap;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/*
 * Image zoom listener
 *
 */
public class ImageZoomListener implements View.OnTouchListener {
    // The imageView
    private ImageView imageView;
    // The bitmap
    private Bitmap bitmap;
    // The last span
    private float lastSpan = 1;
    // The current span
    private float currentSpan;
    // The touch mode: 1 while a pinch has its span, 0 once fewer than two fingers are down
    private int touchMode = 0;
    // The scale so far, kept from one pinch to the next
    private float scale = 1;

    /**
     * The constructor with arguments.
     *
     * @param imageView The imageView
     * @param bitmap    The bitmap
     */
    public ImageZoomListener(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onTouch(View source, MotionEvent event) {
        // The span needs two pointers
        if (event.getPointerCount() >= 2) {
            // Distance between the first two pointers, scaled down by 1000. For example, fingers
            // 300 px apart give 0.3.
            currentSpan = (float) Math.sqrt((event.getX(0) - event.getX(1))
                    * (event.getX(0) - event.getX(1))
                    + (event.getY(0) - event.getY(1))
                    * (event.getY(0) - event.getY(1)));
            currentSpan = currentSpan / 1000;
            Log.i("", "----------------缩放的尺寸为:" + currentSpan);

            // Spans of 0.1 or less (100 px or closer) are ignored. The first span of a pinch (the
            // second finger going down, or its first move) is only kept.
            if (currentSpan > 0.1f) {
                if (event.getAction() == MotionEvent.ACTION_MOVE && touchMode == 1) {
                    // The ratio to the previous span, e.g. 0.3 after 0.2 gives 1.5, adds to the
                    // scale so far. Scaling always starts from the bitmap passed in, not the one
                    // shown.
                    scale = scale * currentSpan / lastSpan;

                    Bitmap resizeBitmap = BitmapUtil.scaleBitmap(bitmap, scale, scale);
                    imageView.setImageBitmap(resizeBitmap);
                }
                lastSpan = currentSpan;
                touchMode = 1;
            }
        } else {
            touchMode = 0;
        }
        // Every touch is consumed, including single-finger ones.
        return true;
    }
}
