/*
 * Asset-image loader shared by the whole app. loadDrawable answers from an in-memory map when it
 * can. Otherwise it queues a decode on one background thread and posts the result back to the main
 * looper, where the result is stored and handed to a ThumbnailLoadCallback.
 */
package com.zalreria.tonanapps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them for the next call. One per app; it is
 * called on the main thread, and the cache is only touched there.
 */
public final class ImageLoader
{
  /**
   * Built lazily by getInstance and kept for the process; the synchronized method stops two
   * threads from building two loaders.
   */
  private static ImageLoader instance;

  private final Resources resources;
  private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
  /**
   * A single worker, so decodes run one at a time in the order they were requested.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ImageLoader(Context context) {
    resources = context.getResources();
  }

  public static synchronized ImageLoader getInstance(Context context) {
    // Only the first caller's context counts, and only its application context is kept, so the
    // singleton holds no activity.
    if (instance == null) instance = new ImageLoader(context.getApplicationContext());
    return instance;
  }

  /**
   * Returns the cached drawable at once. Otherwise returns null and hands the decoded drawable to
   * the callback on the main thread; an asset that can't be decoded is not handed on.
   */
  public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailLoadCallback callback) {
    BitmapDrawable cached = cache.get(assetPath);
    if (cached != null) return cached;
    // Nothing tracks pending paths: two misses for one path decode it twice, both callbacks fire,
    // and the later put replaces the earlier one.
    executor.execute(new Runnable() {
      @Override public void run() {
        final BitmapDrawable drawable = decode(assetPath);
        // On failure the callback is never called, so the view keeps its tag and gets no drawable.
        if (drawable == null) return;
        mainHandler.post(new Runnable() {
          @Override public void run() {
            // Storing here, inside the posted runnable, keeps every map write on the main thread.
            cache.put(assetPath, drawable);
            callback.imageLoaded(drawable);
          }
        });
      }
    });
    return null;
  }

  private BitmapDrawable decode(String assetPath) {
    try {
      InputStream in = resources.getAssets().open(assetPath);
      try {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
      }
      finally {
        // An IOException thrown by close also lands in the catch, so the result becomes null even
        // after a successful decode.
        in.close();
      }
    }
    catch (IOException e) {
      return null;
    }
  }
}
