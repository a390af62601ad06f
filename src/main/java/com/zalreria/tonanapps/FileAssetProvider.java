/*
 * Serves files bundled in the app's assets through content URIs, using the URI path minus its
 * leading slash as the asset path. openAssetFile and openTypedAssetFile return a descriptor from
 * the AssetManager captured in onCreate. query returns a one-row cursor with the name, the size
 * when known, a fixed JPEG type and the last path segment. Insert, update, delete and openFile
 * change nothing and return 0 or null, and an asset that can't be opened surfaces as
 * FileNotFoundException with a localized message naming the URI.
 */
package com.zalreria.tonanapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
  /**
   * Set once in onCreate; every open and query reads through it.
   */
  private AssetManager assets;


  private static String createErrorMessage(Uri uri) {
    return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
  }

  @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override public String getType(Uri uri) {
    // Every URI reports JPEG, whatever its extension.
    return "image/jpeg";
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override public boolean onCreate() {
    assets = getContext().getAssets();
    return true;
  }

  @Override public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String path = uri.getPath();
    // Drops the leading "/", so a URI path "/Gallery/a.jpg" becomes "Gallery/a.jpg", relative to
    // the assets root.
    path = path.substring(1);
    if (path == null) throw new FileNotFoundException(createErrorMessage(uri));
    try {
      // openFd only works for assets stored uncompressed in the package; others throw IOException,
      // which is rethrown below as FileNotFoundException.
      return assets.openFd(path);
    }
    catch (IOException e) {
      throw new FileNotFoundException(createErrorMessage(uri));
    }
  }

  @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  @Override public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
    String path = uri.getPath();
    path = path.substring(1);
    if (path == null) throw new FileNotFoundException(createErrorMessage(uri));
    try {
      return assets.openFd(path);
    }
    catch (IOException e) {
      throw new FileNotFoundException(createErrorMessage(uri));
    }
  }

  @Override public Cursor query(Uri uri, String[] projection, String selection,
                                String[] selectionArgs, String sortOrder) {
    String path = uri.getPath();
    path = path.substring(1);
    // Stays 0 when the asset can't be opened, which selects the column set without SIZE below.
    long fileSize = 0;
    if (path != null) {
      try {
        AssetFileDescriptor fd = assets.openFd(path);
        if (fd != null) {
          fileSize = fd.getLength();
          try {
            // The descriptor is opened only to read its length, so it is closed straight away.
            fd.close();
          }
          catch (IOException ignored) {}
        }
      }
      catch (IOException ignored) {}
    }
    // SIZE is left out when the size is 0; each row below must list its values in the same order
    // as its column set.
    String[] columnNames = (fileSize == 0
        ? new String[] { OpenableColumns.DISPLAY_NAME, "mime_type", "_data" }
        : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data" });
    MatrixCursor result = new MatrixCursor(columnNames);
    result.addRow((fileSize == 0
           ? new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
           : new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment(),} ));
    return result;
  }

  @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
