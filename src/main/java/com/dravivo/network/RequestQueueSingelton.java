package com.dravivo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;

/**
 * The one Volley queue and image loader of the app. Every request it sends, images included,
 * goes through backendUrl.
 */
public class RequestQueueSingelton {
    private static RequestQueueSingelton mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private RequestQueueSingelton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return backendUrl(originalUrl);
            }
        }));
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized RequestQueueSingelton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestQueueSingelton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    /**
     * With the system property "dravivo.backend" set (e.g. "http://127.0.0.1:8080"), the scheme and
     * host of url are replaced by it, keeping path and query. Unset, url is returned as it is.
     */
    public static String backendUrl(String url) {
        String backend = System.getProperty("dravivo.backend");
        if (backend == null || backend.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(backend));
    }
}
