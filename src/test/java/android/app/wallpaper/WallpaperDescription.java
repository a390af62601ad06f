package android.app.wallpaper;

/**
 * Test-only stand-in for an SDK 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it in
 * its methods, and without it WallpaperManager fails to load on SDK 35. Nothing calls it.
 */
public final class WallpaperDescription
{
}
