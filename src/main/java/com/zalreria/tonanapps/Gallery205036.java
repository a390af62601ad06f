/*
 * Shows thumbnails of photos bundled in an asset folder and lets the user open, share or set one
 * as wallpaper. onCreate sizes a grid from the screen and attaches ThumbnailAdapter, whose holders
 * report taps to onPhotoClick and build a context menu handled in onContextItemSelected. Setting a
 * wallpaper first asks for storage permission, keeping the item in pendingPosition until
 * onRequestPermissionsResult. It then copies the asset into the public Pictures folder, registers
 * it with the MediaStore and offers it to other apps through ACTION_ATTACH_DATA, falling back to
 * WallpaperManager. Sharing hands out a content URI that FileAssetProvider serves.
 */
package com.zalreria.tonanapps;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery205036 extends AndromoActivity implements PhotoClickListener
{

  /**
   * Static so the nested holder class can read it when it builds the context menu.
   */
  private static boolean shareEnabled = true;
  /**
   * Evaluated once when the class loads; wallpaper actions are hidden and ignored on devices
   * FeatureChecker reports as limited.
   */
  private static boolean wallpaperEnabled = !FeatureChecker.isLimitedDevice();

  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
  /**
   * Passed to the permission request fired from the rationale dialog; set to 2 so the result
   * reaches case 2 of onRequestPermissionsResult.
   */
  int permissionRequestCode;
  /**
   * Item index kept across the asynchronous permission request.
   */
  private int pendingPosition;

  int themeId = -1;
  private int selectedIndex = -1;
  /**
   * Raised just before WallpaperManager is called, so the receiver toasts only for a change this
   * activity made.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  ThumbnailAdapter adapter;

  /**
   * Stays 0 unless the grid layout is chosen in onCreate; it is handed to the adapter as the
   * thumbnail size.
   */
  private int columnWidth = 0;
  private int spanCount = 0;
  private int layoutType = 1; // 0 = linear, 1 = grid

  /**
   * Shows the success toast only for a change this activity started; see
   * fallBackToLegacyWallpaper.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // The flag is cleared after one toast, so later WALLPAPER_CHANGED broadcasts stay silent.
      if (Gallery205036.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery205036.this.wallpaperPending = false;
      }
    }
  }

  private Uri createImageUri(int position, boolean saveAsWallpaper) {

    String imagePath = getAssetPath(position);
    if (imagePath == "") return null;

    Uri assetUri = Uri.parse(imagePath);
    if (assetUri == null) return null;
    String fileName = assetUri.getLastPathSegment();
    // The extension keeps its dot, e.g. ".png" for "sea.png".
    String extension = fileName.substring(fileName.lastIndexOf("."));

    if (saveAsWallpaper) {
      if ((fileName == null) || ("".equals(fileName))) {
        fileName = "wallpaper";
        extension = ".jpg";
      }
      else {
        extension = fileName.substring(fileName.lastIndexOf("."));
        fileName = "wallpaper";
      }
    }
    else {
      if ((fileName == null) || ("".equals(fileName))) {
        fileName = "image";
        extension = ".jpg";
      }
    }

    File imagesDir;
    // getExternalStoragePublicDirectory exists from API 8 (FROYO); older systems get the same
    // Pictures path built by hand.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      // The subfolder name is a fixed literal shared with the branch below.
      imagesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u0421 \u0414\u043d\u0435\u043c \u0420\u043e\u0436\u0434\u0435\u043d\u0438\u044f \u041c\u0430\u043c\u0435");
    }
    else {
      imagesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0421 \u0414\u043d\u0435\u043c \u0420\u043e\u0436\u0434\u0435\u043d\u0438\u044f \u041c\u0430\u043c\u0435");
    }
    // Creates the folder and any missing parents on first use.
    if (!imagesDir.exists()) imagesDir.mkdirs();

    String fileUri = imagesDir.getAbsolutePath();
    // Picks a name not yet in the folder, so earlier saves are not overwritten.
    if (fileUri != null) fileUri = uniqueFileUri(fileUri, fileName, extension);

    Uri contentUri = null;
    File savedFile = null;
    if (fileUri != null) {
      contentUri = Uri.parse(fileUri);
      if (contentUri != null) {
        savedFile = new File(contentUri.getPath());
      }
    }

    // Actually save picture to file
    if (savedFile != null) {
      try {
        AssetFileDescriptor assetFd = getResources().getAssets().openFd(imagePath);
        copyAssetToFile(assetFd, savedFile);
        // Asks the media scanner to index the new file so that gallery apps, and the MediaStore
        // lookup in applyAsWallpaper, can find it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
      }
      catch (IOException e) {
        e.printStackTrace();
        // Removes the partly written file before reporting failure with null.
        savedFile.delete();
        return null;
      }
    }

    return contentUri;
  }

  /** Returns a file:// URI for the first name not yet taken in the given directory,
   *  appending a counter to the name if needed. **/
  private static String uniqueFileUri(String directory, String fileName, String extension) {
    // Check if file with the given name exists in the given directory
    String testName = fileName + extension;
    File testFile  = new File(directory, testName);
    // The counter starts at 1: if "img.jpg" exists, "img1.jpg" is tried, then "img2.jpg", and so
    // on.
    for(int i = 1; testFile.exists(); i++) {
      testName = fileName + i + extension;
      testFile = new File(directory, testName);
    }
    // Returned as a string; createImageUri parses it back into a Uri.
    return "file://" + directory  + File.separator + testName;
  }

  /**
   * Streams the asset into savedFile in 8 KB chunks, closes both streams in finally and rethrows
   * any IOException so that createImageUri can delete the file and return null.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFd, File savedFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buff = new byte[8192];
      int len;
      in = new BufferedInputStream(assetFd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(savedFile));
      while ((len = in.read(buff)) != -1) {
        out.write(buff, 0, len);
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      }
      catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Maps a list position to an asset path through the photo_files array, while the adapter counts
   * and draws items from photo_index_files, so both arrays must line up index by index. An empty
   * entry yields "", which every caller treats as no image.
   */
  private String getAssetPath(int position) {
    String[] files = getResources().getStringArray(R.array.Gallery205036_photo_files);
    if (files[position] != "") {
      return "Gallery205036/gallery_987995_750372_205036/" + files[position];
    }
    else {
      return "";
    }
  }

  /**
   * Does nothing when wallpaper is disabled. Before Gingerbread, and without attach support, it
   * sets the wallpaper directly. Otherwise it saves a copy, finds or creates the copy's MediaStore
   * row and offers that content URI to another app.
   */
  private void applyAsWallpaper(int position) {
    if (!wallpaperEnabled) { }
    else
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.supportsAttachData()) {
      fallBackToLegacyWallpaper(getAssetPath(position));
    }
    else {
      if (wallpaperEnabled) {
        String assetPath = getAssetPath(position);
        if (assetPath != "")  {
          // wallpaperEnabled is true on this branch, so the copy is always saved under the
          // "wallpaper" name.
          Uri imageUri = createImageUri(position, wallpaperEnabled);
          if (imageUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
          File localFile = new File(imageUri.getPath());
          String path = localFile.getAbsolutePath();
          ContentResolver resolver = getContentResolver();
          // Looks up the saved copy's MediaStore row by its _data path. The scan broadcast in
          // createImageUri is asynchronous, so the row may not exist yet; in that case one is
          // inserted below.
          Cursor cursor = resolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { path }, null);
          Uri uri = null;
          if ((cursor != null) && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // Builds the row's content URI by appending its id, e.g. id 42 gives
            // EXTERNAL_CONTENT_URI plus "/42".
            uri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          }
          else
          if (localFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            uri = resolver.insert(  android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) cursor.close();

          if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Lets the chosen app open the image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
              startActivity(chooser);
            }
            catch (ActivityNotFoundException ex) {
              // Reached when no app handles ACTION_ATTACH_DATA: a custom picker is tried first,
              // then WallpaperManager directly.
              if (WallpaperSupport.hasCustomPicker()) {
                WallpaperSupport.openCustomPicker(this);
                return;
              }
              try
              {
                fallBackToLegacyWallpaper(assetPath);
              }
              catch (NullPointerException e) {
              }
            }
          }
        }
      }
    }
  }

  /**
   * Writes the asset straight to WallpaperManager. wallpaperPending is raised before setStream so
   * the WALLPAPER_CHANGED broadcast it triggers shows the success toast, and it is lowered on
   * failure so a later unrelated change shows none. try-with-resources closes the asset stream in
   * both cases.
   */
  private void fallBackToLegacyWallpaper(String assetPath) {
    if (assetPath != "") {
      wallpaperPending = true;
      try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
        WallpaperManager.getInstance(this).setStream(assetStream);
        getActivityTitleForAnalytics();
      } catch (IOException e) {
        wallpaperPending = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override public final void onPhotoClick(int position){
    try {
      // The detail activity is looked up by name; if the class can't be found, the tap does
      // nothing.
      Class activity = Class.forName("com.zalreria.tonanapps.Gallery205036_Content");
      Intent intent = new Intent(this, activity);
      // CLEAR_TOP removes any activities above an existing instance of the detail screen, so it
      // isn't stacked twice.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityNavigator.startActivity(this, intent);
    }
    catch (ClassNotFoundException ignored) {
    }
  }

  @Override protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery205036_activity_title);
  }

  @Override protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override protected boolean isDetailActivity() {
    return false;
  }

  @Override protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  @Override protected boolean isToolbarEnabled() {
    return true;
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Context-menu items carry the adapter position as their item id and the action as their group
   * id: 1 sets a wallpaper and 3 shares, matching onCreateContextMenu. Group 2 is consumed with no
   * action.
   */
  @Override public boolean onContextItemSelected(MenuItem item)
  {
    int position = item.getItemId();
    if (position != -1) {
      switch (item.getGroupId()) {
        case 1: {
          if (!wallpaperEnabled) return true;
          permissionRequestCode = 2;
          pendingPosition = position;
          // Write permission is needed because the copy is saved in public external storage.
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial the user sees an explanation first, and permission is
            // requested only if OK is pressed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  if (which != DialogInterface.BUTTON_POSITIVE) return;
                  ActivityCompat.requestPermissions(Gallery205036.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                }
              };
              new AlertDialog.Builder(this)
                  .setMessage(R.string.file_save_permission_request)
                  .setPositiveButton(android.R.string.ok, listener)
                  .setNegativeButton(android.R.string.cancel, listener)
                  .create()
                  .show();
              return true;
            }
            else {
              // Uses the same request code 2, so the result reaches the same case either way.
              ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              return true;
            }
          }
          else {
            // Permission is already held, so the wallpaper is applied at once.
            applyAsWallpaper(pendingPosition);
            return true;
          }
        }
        case 2: {
          return true;
        }
        case 3: {
          if (!shareEnabled) return true;
          Intent intent = getShareIntent(position);
          if (intent != null) {
            startActivity(intent);
          }
          return true;
        }
        default:
          return super.onContextItemSelected(item);
      }
    }
    else{
      return super.onContextItemSelected(item);
    }
  }

  /**
   * Builds a share chooser for a content URI whose path after the authority is the asset path,
   * which FileAssetProvider strips back off. An empty entry returns null, and the caller then
   * launches nothing.
   */
  private Intent getShareIntent(int position) {
    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpeg");
    String assetPath = getAssetPath(position);
    if (assetPath != "") {
      final Uri shareUri = Uri.parse("content://com.zalreria.tonanapps.provider.FileAssetProvider/" + assetPath);
      shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
      return Intent.createChooser(shareIntent, getString(R.string.share_using));
    }
    else {
      return null;
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return (super.onCreateOptionsMenu(menu));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as the
    // activity.
    registerReceiver(wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
    if (themeId == -1) {
      themeId = ColorResolver.getThemeId(this);
    }
    setToolbarTitle(R.string.Gallery205036_activity_title);
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
          Display display = wm.getDefaultDisplay();
          // Worked example for a 1000x1600 display: min(333, 533) = 333, and 1000 / 333 = 3. Since
          // 3 < 3.003 the span rises to 4, and the width becomes 1000 / 4 = 250. Rounding up this
          // way keeps each column at most a third of the shorter side.
          columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
          spanCount = display.getWidth() / columnWidth;
          if (spanCount < display.getWidth() / (double) columnWidth) spanCount += 1;
          // Recomputed so the columns fill the full width exactly, apart from integer rounding.
          columnWidth = display.getWidth() / spanCount;
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      // Item changes never resize the RecyclerView itself, so it can skip a full relayout.
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(layoutManager);
      adapter = new ThumbnailAdapter(this, columnWidth, this);
      if (layoutType == 1) {
        // Spacing is added only between grid cells, not to the linear list.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout);

  }

  @Override public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // An empty result means the request was interrupted; only an explicit grant resumes the
        // saved position.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          applyAsWallpaper(pendingPosition);
        }
        return;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        return;
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Supplies one item per name in the index array, each thumbnail a square of the activity's
   * column width, and passes clicks on to the given listener.
   */
  public static final class ThumbnailAdapter extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    int photoFilesArrayId = R.array.Gallery205036_photo_index_files;
    Resources resources;
    String[] photoFiles;
    private int thumbnailSize;
    /** This holds the listener being used to notify of user clicks. */
    private PhotoClickListener clickListener;

    public ThumbnailAdapter(Context context, int itemWidth, PhotoClickListener photoClickListener) {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = resources.getStringArray(photoFilesArrayId);
      this.thumbnailSize = itemWidth;
      clickListener = photoClickListener;
    }

    /**
     * Sends taps to the listener. A long-press menu is attached only when wallpaper or sharing is
     * enabled.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      /** This holds the listener being used to notify of user clicks. */
      private PhotoClickListener clickListener;

      public ThumbnailHolder(View itemView, int itemWidth, PhotoClickListener photoClickListener) {
        super(itemView);
        clickListener = photoClickListener;
        itemView.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        // Forces a square thumbnail itemWidth pixels on a side.
        if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          int position = getAdapterPosition();
          clickListener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        final int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The position becomes the item id, read back by onContextItemSelected; each action gets
        // its own group id.
        if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }

    @Override public final int getItemCount() {return photoFiles.length;}

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
      if (thumbHolder != null) {
        if (thumbHolder.thumbnail != null) {
          // Stores the path as the view's tag before loading. When the loader returns a drawable
          // at once, it is shown and the tag cleared; otherwise the callback receives the view and
          // its path.
          String thumbnailPath = "Gallery205036/gallery_987995_750372_205036/" + photoFiles[position];
          ThumbnailLoadCallback callback = new ThumbnailLoadCallback(thumbHolder.thumbnail, thumbnailPath);
          thumbHolder.thumbnail.setTag(thumbnailPath);
          BitmapDrawable asyncThumbnail = imageLoader.loadDrawable(thumbnailPath, callback);
          if (asyncThumbnail != null) {
            thumbHolder.thumbnail.setImageDrawable(asyncThumbnail);
            thumbHolder.thumbnail.setTag(null);
          }
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Inflated without attaching to the parent, since RecyclerView adds item views itself.
      View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      return new ThumbnailHolder(viewItem, thumbnailSize, clickListener);
    }
  }
}
