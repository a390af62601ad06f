/*
 * Stores the application context at startup for static helpers such as WallpaperSupport; it is
 * null until onCreate runs.
 */
package com.zalreria.tonanapps;

import android.app.Application;
import android.content.Context;

public class AndromoApplication extends Application
{
  private static Context appContext;

  public static Context getAppContext() {
    return appContext;
  }

  @Override public void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
  }
}
