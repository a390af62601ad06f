/*
 * Detail screen for one gallery photo. The base onCreate inflates photo_content_main before this
 * one reads the photo view. The position extra then picks a file name from
 * Gallery205036_photo_files, which is joined to the gallery's asset folder and handed to
 * ImageLoader. A cached photo is set at once. Otherwise ThumbnailLoadCallback sets it when the
 * background decode finishes, matched through the view's tag.
 */
package com.zalreria.tonanapps;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the full photo at the gallery position given as the extra "index_position". */
public class Gallery205036_Content extends AndromoActivity
{
  /**
   * ParentChecker keeps no state, so one instance serves every detail screen.
   */
  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery205036_activity_title);
    // A missing extra means position 0; a position past the end of the array throws
    // ArrayIndexOutOfBoundsException on the next lines.
    int position = getIntent().getIntExtra("index_position", 0);
    String[] files = getResources().getStringArray(R.array.Gallery205036_photo_files);
    String path = "Gallery205036/gallery_987995_750372_205036/" + files[position];
    ImageView photo = findViewById(R.id.photo);
    // Tagging before the load lets the callback confirm that the view still wants this path.
    photo.setTag(path);
    BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(path, new ThumbnailLoadCallback(photo, path));
    if (drawable != null) {
      photo.setImageDrawable(drawable);
      photo.setTag(null);
    }
  }

  @Override protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery205036_activity_title);
  }

  @Override protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override protected boolean isDetailActivity() {
    return true;
  }

  @Override protected boolean isParentReachable() {
    // ParentChecker ignores the style string; reachability depends only on activity_000_classes.
    return parentChecker.isReachable(this, "material");
  }

  @Override protected boolean isToolbarEnabled() {
    return true;
  }

  @Override protected void setContentView() {
    setContentView(R.layout.photo_content_main);
  }
}
