/*
 * Loads bitmaps by key from three sources in turn: a memory cache of soft references, a file under
 * /expert on external storage, and a background download. The constructor submits one
 * ImageDownloader to the executor. loadImage returns a found bitmap at once. Otherwise it queues
 * an ImageTask, wakes the worker and returns null, and the bitmap arrives later through
 * ImageHandler and the callback.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class ImageLoader {
    private Runnable worker;
    /**
     * Only the one worker is ever submitted, so downloads run one at a time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    // Both are shared with the worker thread, so each call on them is synchronized.
    List queue = Collections.synchronizedList(new ArrayList());
    Map cache = Collections.synchronizedMap(new HashMap());
    /**
     * There is a single callback field, and each queuing call replaces it, so every pending
     * download reports to the callback passed most recently.
     */
    ImageCallback callback;
    Handler handler = new ImageHandler(this);
    /**
     * The worker loop reads this flag and stops when it is false.
     */
    boolean running = true;

    public ImageLoader(String url) {
        worker = new ImageDownloader(this, url);
        executor.submit(worker);
    }

    public Bitmap loadImage(String key, ImageCallback callback) {
        if (cache.containsKey(key)) {
            SoftReference ref = (SoftReference) cache.get(key);
            // A soft reference can be cleared under memory pressure; a cleared entry is removed,
            // and the file is tried next.
            Bitmap bitmap = (Bitmap) ref.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                cache.remove(key);
            }
        }

        // 读取SD卡文件
        Bitmap image = BitmapUtil.decodeFile(Environment
                .getExternalStorageDirectory() + "/expert/" + key + ".png");
        // A bitmap found on disk is not put into the cache, so every call decodes the file again.
        if (image == null) {
            this.callback = callback;
            ImageTask task = new ImageTask(this);
            task.key = key;

            // contains uses ImageTask.equals, which compares keys, so a key that is still waiting
            // is not queued twice; a key the worker has already taken can be queued again.
            if (!queue.contains(task)) {
                queue.add(task);
                // notify requires holding the worker's monitor, which is the same object the
                // worker waits on.
                synchronized (worker) {
                    worker.notify();
                }
            }

            return null;
        } else {
            return image;
        }
    }
}
