package com.velberia.areyouokspeak.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads network images into ImageViews: downloaded on an io thread, decoded with BitmapFactory,
 * set on the main thread, kept in a small memory cache.
 */
public class ImageLoaderUtils {

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Sized in kilobytes: an eighth of the heap.
     */
    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    /**
     * The last key asked for by each view; touched on the main thread only.
     */
    private static final Map<ImageView, String> sRequested = new WeakHashMap<>();

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, false);
    }

    /**
     * An empty url (e.g. no avatar) leaves the view as it is. With isRound the bitmap is cut to a circle.
     * The view remembers the last url asked for, so a late answer for an older url is dropped.
     */
    public static void loadImage(ImageView imageView, String url, boolean isRound) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String key = isRound ? "round:" + url : url;
        sRequested.put(imageView, key);
        Bitmap cached = sCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        PowerThreadPool.ioThreadDelay(() -> {
            Bitmap bitmap = download(url);
            if (bitmap == null) {
                return;
            }
            if (isRound) {
                bitmap = Utils.toRoundBitmap(bitmap);
            }
            sCache.put(key, bitmap);
            final Bitmap result = bitmap;
            PowerThreadPool.mainThreadDelay(() -> {
                if (key.equals(sRequested.get(imageView))) {
                    imageView.setImageBitmap(result);
                }
            }, 0);
        }, 0);
    }

    private static Bitmap download(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = sClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
