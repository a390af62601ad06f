/*
 * Robolectric tests of the gallery's Set as wallpaper menu item. They cover asking for storage
 * permission, with an explanation when the system wants one, and saving the photo into a folder
 * under Pictures. They also cover scanning the saved file, adding it to MediaStore and offering it
 * through a Set as chooser. A final test checks the fallback to WallpaperManager or the system
 * picker when no activity takes the chooser. Each test starts from a freshly launched gallery.
 */
package com.zalreria.tonanapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
  static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  private Gallery205036 gallery;

  @Before public void openGallery() {
    gallery = GalleryTest.openGallery();
  }

  private void chooseWallpaper(int position) {
    // Menu item 0 is Set as wallpaper.
    shadowOf(GalleryTest.longPress(gallery, position)).performItemClick(0);
  }

  private void click(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    // Idling runs whatever the button click posted, such as the permission request.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private File saved(String name) {
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // Assumes Pictures holds exactly one entry, the app's own folder, since the order of listFiles
    // is not specified.
    return new File(pictures.listFiles()[0], name);
  }

  @Test public void explainsBeforeAskingForStorage() {
    // With a rationale wanted, choosing the item shows an explanation dialog instead of asking at
    // once.
    shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    chooseWallpaper(0);
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
    click(DialogInterface.BUTTON_NEGATIVE);
    // Cancelling the explanation requests nothing.
    assertNull(shadowOf(gallery).getLastRequestedPermission());
    chooseWallpaper(0);
    click(DialogInterface.BUTTON_POSITIVE);
    ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
    // Requests use code 2, the code the results below are delivered with.
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] { WRITE }, request.requestedPermissions);
  }

  @Test public void savesPhotoAndOffersItOnceGranted() throws IOException {
    chooseWallpaper(1);
    // Without a rationale the request goes out directly.
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    shadowOf(gallery).clearNextStartedActivities();
    gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
    // A denial starts nothing.
    assertNull(shadowOf(gallery).getNextStartedActivity());

    // Grants the permission on the shadow application too, so a later check sees it as held.
    shadowOf(gallery.getApplication()).grantPermissions(WRITE);
    gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
    // The file lands in the app's folder under Pictures as wallpaper.jpg, a byte-for-byte copy of
    // photo_2.jpg.
    File file = saved("wallpaper.jpg");
    String photo = "Gallery205036/gallery_987995_750372_205036/photo_2.jpg";
    assertArrayEquals(ProvidersTest.asset(photo), ProvidersTest.read(new FileInputStream(file)));
    List<Intent> broadcasts = shadowOf(gallery.getApplication()).getBroadcastIntents();
    // The last broadcast asks the media scanner to index the new file by its path.
    Intent scan = broadcasts.get(broadcasts.size() - 1);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(file.getPath(), scan.getData().getPath());
    ContentResolver resolver = gallery.getContentResolver();
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
    // The first insert into MediaStore images records the file's absolute path in _data.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
    assertEquals(file.getAbsolutePath(), inserts.get(0).getContentValues().getAsString("_data"));

    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    // Flags 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and FLAG_GRANT_WRITE_URI_PERMISSION, and
    // both must be set on the attach intent.
    assertEquals(3, attach.getFlags() & 3);

    chooseWallpaper(1);
    // Saving the same photo again keeps the first file and writes wallpaper1.jpg beside it.
    assertTrue(saved("wallpaper1.jpg").exists());
  }

  @Test public void fallsBackWhenNoActivityTakesTheChooser() {
    shadowOf(gallery.getApplication()).grantPermissions(WRITE);
    // checkActivities makes startActivity fail when no activity resolves the intent.
    shadowOf(gallery.getApplication()).checkActivities(true);
    chooseWallpaper(0);
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
    // With no activity for the chooser, the photo is set directly as the system wallpaper.
    GalleryTest.assertColour(GalleryTest.COLOURS[0], shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    // A second change broadcast adds no toast: the count stays at 1, so the success message is
    // shown only once.
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());

    ResolveInfo picker = new ResolveInfo();
    picker.activityInfo = new ActivityInfo();
    picker.activityInfo.packageName = "picker";
    picker.activityInfo.name = "picker.Wallpapers";
    // Once a picker answers ACTION_SET_WALLPAPER, choosing the item opens that picker instead.
    shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
    chooseWallpaper(0);
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
  }

  @Test public void amazonDevicesAreLimited() {
    assertFalse(FeatureChecker.isLimitedDevice());
    // ShadowBuild.setManufacturer changes Build.MANUFACTURER for this test.
    ShadowBuild.setManufacturer("Amazon");
    assertTrue(FeatureChecker.isLimitedDevice());
  }
}
