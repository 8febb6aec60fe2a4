// A small stand-in for the outside library this package names, written from this app's calls: loads
// an image from an http(s) URL or a local file path on a background thread and sets it on the
// ImageView on the main thread, with a small in-memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private Handler handler;
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The last uri asked for each view, so a late load does not overwrite a recycled row. */
    private Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

    public BitmapUtils(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void display(ImageView imageView, String uri) {
        display(imageView, uri, null);
    }

    /**
     * Call on the main thread. A null uri shows the config's failed drawable.
     */
    public void display(final ImageView imageView, final String uri, final BitmapDisplayConfig config) {
        requested.put(imageView, uri);
        Bitmap cached = uri == null ? null : cache.get(uri);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (uri == null) {
            show(imageView, config == null ? null : config.getLoadFailedDrawable());
            return;
        }
        show(imageView, config == null ? null : config.getLoadingDrawable());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(requested.get(imageView))) {
                            return;
                        }
                        if (bitmap != null) {
                            cache.put(uri, bitmap);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            show(imageView, config == null ? null : config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        }).start();
    }

    private static void show(ImageView imageView, Drawable drawable) {
        if (drawable != null) {
            Drawable.ConstantState state = drawable.getConstantState();
            imageView.setImageDrawable(state == null ? drawable : state.newDrawable());
        }
    }

    private static Bitmap load(String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
