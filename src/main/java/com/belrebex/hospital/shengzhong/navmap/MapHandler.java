/*
 * Applies FloorMapLoader's two steps on the handler's thread and chooses between them by msg.arg1:
 * 0 carries the map name, and 1 carries the downloaded Bitmap in msg.obj.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class MapHandler extends Handler {

    final FloorMapLoader owner;

    MapHandler(FloorMapLoader loader) {
        super();
        this.owner = loader;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap;
        switch (msg.arg1) {
            case 0:
                owner.photoName = owner.request.parseResult(msg);
                Bitmap initialBitmap = BitmapUtil.decodeFile(owner
                        .getStoragePath(owner.photoName));

                // A null result means no readable file has been saved yet, so the map is
                // downloaded. A stored copy is shown as it is, without a zoom listener.
                if (initialBitmap == null) {
                    owner.startLoading();
                } else {
                    //已经下载原始地图，设置初始显示
                    owner.imageView.setImageBitmap(initialBitmap);
                }
                break;
            case 1:
                bitmap = (Bitmap) msg.obj;
                owner.imageView.setImageBitmap(bitmap);
                // Each downloaded bitmap gets a new zoom listener, which always scales from this
                // bitmap.
                ImageZoomListener imageZoomListener = new ImageZoomListener(
                        owner.imageView, bitmap);
                owner.imageView.setOnTouchListener(imageZoomListener);
                break;
            default:
                break;
        }
    }
}
