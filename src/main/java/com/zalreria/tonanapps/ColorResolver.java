/*
 * Returns the application's manifest theme resource id, or zero if the manifest sets none.
 */
package com.zalreria.tonanapps;

import android.content.Context;

public final class ColorResolver
{
  /** The theme the manifest gives the application. */
  public static int getThemeId(Context context) {
    return context.getApplicationInfo().theme;
  }
}
