/*
 * Static checks on whether the device has activities that attach an image or pick a wallpaper,
 * plus a launcher for the picker. The checks use the context that AndromoApplication stores, so
 * its onCreate must have run.
 */
package com.zalreria.tonanapps;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport
{
  private static boolean hasActivityFor(Intent intent) {
    // Flags of 0 list every match; an empty list means no activity handles the intent.
    return !AndromoApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }

  public static boolean supportsAttachData() {
    return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
  }

  public static boolean hasCustomPicker() {
    return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  public static void openCustomPicker(Activity activity) {
    // Nothing is checked here: with no handler, startActivity throws ActivityNotFoundException,
    // which hasCustomPicker can rule out first.
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
