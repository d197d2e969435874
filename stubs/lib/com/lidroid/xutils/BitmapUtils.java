/*
 * Replacement for com.lidroid.xutils.BitmapUtils (xUtils 2, not served by any registry): a small
 * working version. display() decodes a local path (or file:// URI) or an http(s) URL with
 * BitmapFactory on a thread pool, scaled down to about the screen size, keeps it in a memory cache
 * and shows it on the main thread, or hands it to the callback. There is no disk cache: the cache
 * directory and disk size are accepted and not used.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final long LOADING_INTERVAL_MS = 200;

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The uri each container shows last, so that an older load does not overwrite a newer one. */
    private final Map<View, String> shownUris = new WeakHashMap<View, String>();
    private int loadFailedImage;
    private BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext();
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
        displayConfig = config;
    }

    /**
     * Unlike xUtils, this never calls the callback's onPreLoad or onLoadStarted, shows no loading
     * image and plays no animation from the display config; the callback only ever gets onLoading,
     * onLoadCompleted or onLoadFailed.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig;
        shownUris.put(container, uri);
        Bitmap cached = uri == null ? null : memoryCache.get(uri);
        if (cached != null) {
            completed(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(read(container, uri, config, callBack), config);
                } catch (IOException e) {
                    // reported as a failed load below
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    memoryCache.put(uri, result);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(uri, shownUris.get(container))) {
                            return;
                        }
                        if (result != null) {
                            completed(container, uri, result, config, BitmapLoadFrom.URI, callBack);
                        } else {
                            failed(container, uri, callBack);
                        }
                    }
                });
            }
        });
    }

    private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                            BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
        Drawable drawable = loadFailedImage == 0 ? null : context.getResources().getDrawable(loadFailedImage);
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, drawable);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    /** The bytes of the image: from the network for http(s), else from the local file. */
    private <T extends View> byte[] read(final T container, final String uri, final BitmapDisplayConfig config,
                                         final BitmapLoadCallBack<T> callBack) throws IOException {
        if (uri == null || uri.length() == 0) {
            throw new IOException("no image uri");
        }
        boolean remote = uri.startsWith("http://") || uri.startsWith("https://");
        HttpURLConnection conn = null;
        InputStream in;
        final long total;
        if (remote) {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            total = conn.getContentLength();
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
            total = -1;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            long lastReport = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
                long now = System.currentTimeMillis();
                if (remote && callBack != null && now - lastReport >= LOADING_INTERVAL_MS) {
                    lastReport = now;
                    final long current = bytes.size();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(container, uri, config, total, current);
                        }
                    });
                }
            }
            return bytes.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Decodes with the configured pixel format, halving the size while it exceeds the screen's. */
    private Bitmap decode(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        int maxHeight = maxWidth;
        int sample = 1;
        // xUtils scales to the display config's maximum bitmap size; this stub ignores that
        // setting and limits both sides to the screen's longer side, so a 4000 by 3000 image on a
        // 1080 by 1920 screen decodes with a sample size of 2.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config.getBitmapConfig();
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
