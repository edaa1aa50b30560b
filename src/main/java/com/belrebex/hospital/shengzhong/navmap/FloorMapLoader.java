/*
 * Gets the floor navigation map into a DragImageView, either from a copy on external storage or by
 * download. load() asks FloorMapRequest for the map's file name with mode 0. MapHandler then sets
 * photoName and shows the stored file if it decodes; otherwise it calls startLoading, whose thread
 * runs run() to download, scale, save and post the image back with mode 1. The constructor also
 * adds a layout listener that keeps the view's screen size current.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.belrebex.hospital.shengzhong.view.DragImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FloorMapLoader implements Runnable {
    private final int initialMode = 0;
    private final int finalMode = 1;

    /**
     * Handler() binds to the looper of the thread that creates this loader, so create the loader
     * on the UI thread so that MapHandler can touch the view.
     */
    private Handler mapHandler = new MapHandler(this);
    DragImageView imageView;
    FloorMapRequest request;

    private ViewTreeObserver treeObserver;
    String photoName;

    public FloorMapLoader(DragImageView imageView) {
        this.imageView = imageView;
        treeObserver = imageView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ScreenSizeListener(this,
                imageView));
    }

    /**
     * Builds the path from the external storage root plus "/" and the name, the same path
     * saveBitmap writes to, so a map saved once is found by later loads.
     */
    final String getStoragePath(String fileName) {
        File sdcardPath = new File((Environment.getExternalStorageDirectory()
                + "/" + fileName));
        return sdcardPath.getPath();
    }

    private void saveBitmap(String fileName, Bitmap bitmap) {
        File file = new File((Environment.getExternalStorageDirectory() + "/" + fileName));
        try {
            BitmapUtil.saveBitmap(bitmap, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void startLoading() {
        new Thread(this).start();
    }

    public void load() {
        request = new FloorMapRequest(mapHandler, initialMode);
        request.fetchFloorMapName();
    }

    @Override
    public void run() {
        byte[] photoByteArray;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("photoName", photoName);

            photoByteArray = BitmapUtil
                    .httpGet(
                            "https://gateway.hospital.example:443/proxy/hospitals/sample/getFloorNavigationMap",
                            paramsMap);
            int bitmapWidth = imageView.getWidth();
            int bitmapHeight = imageView.getHeight();
            Log.i("", "导航图片的长和宽：" + bitmapWidth + "," + bitmapHeight);

            Bitmap imageBitmap = BitmapUtil.decodeScaled(photoByteArray,
                    bitmapWidth, bitmapHeight);
            // The file is written before the message is sent. If saving fails, the error is only
            // printed and the bitmap is still shown.
            saveBitmap(photoName, imageBitmap);
            Message msg = new Message();
            msg.arg1 = finalMode;
            msg.obj = imageBitmap;
            mapHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
