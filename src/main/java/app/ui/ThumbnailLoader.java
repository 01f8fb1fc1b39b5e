/*
 * Queues one download for each app whose img_url is set and not yet cached, and runs the downloads
 * one at a time on a single background thread. A decoded icon goes into the cache, and the adapter
 * is refreshed through a main-thread Handler because views may only be touched on that thread. A
 * failed download or an image that cannot be decoded leaves the cache unchanged and is tried again
 * on the next call.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.velnefen.urbanabeta.data.App;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the apps' icons by their img_url in the background and keeps them in a cache; the
 * adapter is told when one has arrived.
 */
public final class ThumbnailLoader {
    /**
     * With no sizeOf override the limit counts entries, so at most 64 icons are kept and the least
     * recently used is dropped first.
     */
    public final LruCache<String, Bitmap> cache = new LruCache<>(64);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadBitmaps(List<App> apps, final AppListAdapter adapter) {
        for (App app : apps) {
            final String url = app.img_url;
            // The check only looks at the cache, so a URL whose download is still queued is queued
            // again if it appears twice in the list or loadBitmaps runs twice.
            if (url == null || cache.get(url) != null) {
                continue;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            cache.put(url, bitmap);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // The icon stays as it is.
                    }
                }
            });
        }
    }
}
