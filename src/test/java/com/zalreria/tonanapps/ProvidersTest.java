/*
 * Robolectric tests of the app's two content providers. FileAssetProvider exposes bundled assets
 * at a content URI made of its authority plus the asset path. The support FileProvider exposes
 * files under its configured directories. Each check compares the streamed bytes with the asset
 * read directly through AssetManager.
 */
package com.zalreria.tonanapps;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest
{
  static final String PHOTO = "Gallery205036/gallery_987995_750372_205036/photo_3.jpg";
  /**
   * The provider maps the URI path after the authority straight to an asset path.
   */
  static final Uri PHOTO_URI = Uri.parse("content://com.zalreria.tonanapps.provider.FileAssetProvider/" + PHOTO);

  static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    // Copies 4 KB at a time until read returns -1 at the end of the stream, then closes the input.
    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
    in.close();
    return out.toByteArray();
  }

  static byte[] asset(String path) throws IOException {
    return read(RuntimeEnvironment.getApplication().getAssets().open(path));
  }

  @Test public void servesSharedPhoto() throws IOException {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    byte[] bytes = asset(PHOTO);
    // A null projection returns the provider's default columns.
    Cursor cursor = resolver.query(PHOTO_URI, null, null, null, null);
    assertEquals(1, cursor.getCount());
    cursor.moveToFirst();
    assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    // SIZE must equal the byte count of the asset read directly.
    assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
    // _data holds only the file name, not a filesystem path.
    assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex("_data")));
    cursor.close();
    assertEquals("image/jpeg", resolver.getType(PHOTO_URI));
    AssetFileDescriptor plain = resolver.openAssetFileDescriptor(PHOTO_URI, "r");
    assertArrayEquals(bytes, read(plain.createInputStream()));
    AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null);
    assertArrayEquals(bytes, read(typed.createInputStream()));
  }

  @Test public void refusesUnknownAsset() {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    Uri missing = Uri.parse("content://com.zalreria.tonanapps.provider.FileAssetProvider/none.jpg");
    try {
      // A missing asset surfaces as FileNotFoundException, carrying ContentResolver's "Unable to
      // open file" message and the URI.
      resolver.openAssetFileDescriptor(missing, "r");
      fail();
    }
    catch (FileNotFoundException e) {
      assertEquals("Unable to open file: " + missing, e.getMessage());
    }
    // The query still answers for a missing asset: one row with the display name but no SIZE
    // column, so getColumnIndex gives -1.
    Cursor cursor = resolver.query(missing, null, null, null, null);
    cursor.moveToFirst();
    assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
    assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    cursor.close();
  }

  @Test public void servesAppFilesThroughFileProvider() throws IOException {
    Context context = RuntimeEnvironment.getApplication();
    // As on a device, Pictures lies under the external storage root (Robolectric keeps them apart).
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // Pictures may not exist yet, so it is created before the file is written.
    pictures.mkdirs();
    File file = new File(pictures, "saved.jpg");
    FileOutputStream out = new FileOutputStream(file);
    out.write(asset(PHOTO));
    out.close();
    // Pictures under external storage must be one of the fileprovider's configured paths, or
    // getUriForFile would throw.
    Uri uri = FileProvider.getUriForFile(context, "com.zalreria.tonanapps.fileprovider", file);
    assertEquals("content", uri.getScheme());
    assertArrayEquals(asset(PHOTO), read(context.getContentResolver().openInputStream(uri)));
    try {
      // The app's private files directory lies outside those paths, so getUriForFile rejects it
      // with IllegalArgumentException.
      FileProvider.getUriForFile(context, "com.zalreria.tonanapps.fileprovider", new File(context.getFilesDir(), "x.jpg"));
      fail();
    }
    catch (IllegalArgumentException expected) {
    }
  }
}
