/*
 * Binds one ImageView to the asset path it asked ImageLoader for, and holds both until the decode
 * comes back.
 */
package com.zalreria.tonanapps;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a drawable that ImageLoader has decoded, but only while the view's tag still holds its
 * path: a recycled view is tagged with another path.
 */
public class ThumbnailLoadCallback
{
  private final ImageView imageView;
  private final String path;

  public ThumbnailLoadCallback(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  public void imageLoaded(BitmapDrawable drawable) {
    // A null tag also fails the match, so a view that was already filled, from the cache or by an
    // earlier result, is left alone.
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      imageView.setTag(null);
    }
  }
}
