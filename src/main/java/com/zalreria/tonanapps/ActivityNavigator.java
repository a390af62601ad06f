/*
 * Starts an activity from the given screen, passing the caller's intent on unchanged.
 */
package com.zalreria.tonanapps;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator
{
  public static void startActivity(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
