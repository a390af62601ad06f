/*
 * Checks Build.MANUFACTURER ignoring case; the literal comes first, so a null manufacturer yields
 * false.
 */
package com.zalreria.tonanapps;

import android.os.Build;

public final class FeatureChecker
{
  /** Amazon's Fire devices don't take an app's wallpaper. */
  public static boolean isLimitedDevice() {
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
