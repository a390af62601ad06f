/*
 * Robolectric tests that launch the gallery through the app's launcher intent and drive it as a
 * user would. Thumbnails load from assets and come back from the cache. A tap opens the detail
 * screen, whose up arrow returns. A long press opens a photo menu whose Share item wraps a content
 * URI in a chooser. Helpers wait for background decodes by pumping the main looper, and they
 * compare centre pixels with known colours.
 */
package com.zalreria.tonanapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
  /**
   * Expected centre colours, one for each gallery position from 0 to 2.
   */
  static final int[] COLOURS = { Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200) };

  static Gallery205036 openGallery() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.zalreria.tonanapps");
    // Fails early if the manifest's launcher activity is not the gallery.
    assertEquals(Gallery205036.class.getName(), launch.getComponent().getClassName());
    // setup() takes the activity through create, start and resume and makes it visible, so the
    // grid has laid out its cells before the tests read them.
    return Robolectric.buildActivity(Gallery205036.class, launch).setup().get();
  }

  static ImageView cell(Gallery205036 gallery, int position) {
    RecyclerView recycler = gallery.findViewById(R.id.recycler);
    // Indexes children, not adapter positions; the two agree here because all three cells fit on
    // screen and none has been recycled.
    return recycler.getChildAt(position).findViewById(R.id.thumbnail);
  }

  /** Runs the main looper until the background load has set a drawable on the view. */
  static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
    // Up to 500 rounds of 10 ms, about 5 seconds. The sleep gives the loader's worker thread time
    // to decode, and idle() runs the posted result that sets the drawable.
    for (int i = 0; (i < 500) && (view.getDrawable() == null); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // If the wait times out the drawable is still null, and getBitmap throws a
    // NullPointerException that fails the test.
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  static void assertColour(int expected, Bitmap bitmap) {
    // Samples the centre pixel; a tolerance of 8 per channel leaves room for JPEG compression
    // shifting colours slightly.
    int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    assertEquals(Color.red(expected), Color.red(actual), 8);
    assertEquals(Color.green(expected), Color.green(actual), 8);
    assertEquals(Color.blue(expected), Color.blue(actual), 8);
  }

  @Test public void opensGallery() {
    Gallery205036 gallery = openGallery();
    assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
    RecyclerView recycler = gallery.findViewById(R.id.recycler);
    // All three photos are attached as children at once.
    assertEquals(3, recycler.getChildCount());
    // Robolectric's 320x470 display: a 106 px column, 320 / 106 rounded up gives 4 columns.
    assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    // The first cell gets 4 px of left inset from GridSpacingDecoration.
    assertEquals(4, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));
    // The ad container stays empty in this build.
    assertEquals(0, ((android.view.ViewGroup) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
  }

  @Test public void showsEachThumbnailThenServesItFromCache() throws InterruptedException {
    Gallery205036 gallery = openGallery();
    for (int i = 0; i < 3; i++) {
      // Each thumbnail is awaited in turn; a width of 32 px marks the thumbnail asset, as against
      // the 96 px full photo.
      Bitmap bitmap = awaitBitmap(cell(gallery, i));
      assertEquals(32, bitmap.getWidth());
      assertColour(COLOURS[i], bitmap);
    }
    RecyclerView recycler = gallery.findViewById(R.id.recycler);
    RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(2);
    // Clearing the drawable and rebinding position 2 forces a second load of a path that is now
    // cached.
    cell(gallery, 2).setImageDrawable(null);
    gallery.adapter.onBindViewHolder(holder, 2);
    // A null tag right after binding shows the drawable came straight from the cache, with no
    // background round trip.
    assertNull(cell(gallery, 2).getTag());
    assertColour(COLOURS[2], ((BitmapDrawable) cell(gallery, 2).getDrawable()).getBitmap());
  }

  /**
   * A callback whose view has since been tagged for another path must leave both the drawable and
   * the tag untouched.
   */
  @Test public void recycledCellKeepsItsNewPath() {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    view.setTag("other.jpg");
    new ThumbnailLoadCallback(view, "thumb.jpg").imageLoaded(
        new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    assertNull(view.getDrawable());
    assertEquals("other.jpg", view.getTag());
  }

  @Test public void opensPhotoAndGoesBackUp() throws InterruptedException {
    Gallery205036 gallery = openGallery();
    ((android.view.View) cell(gallery, 1).getParent()).performClick();
    // Clicking the thumbnail's parent, the cell view, starts the detail screen with the tapped
    // position as its extra.
    Intent intent = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery205036_Content.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("index_position", -1));
    Gallery205036_Content content = Robolectric.buildActivity(Gallery205036_Content.class, intent).setup().get();
    // A width of 96 px shows this is the full photo, not the thumbnail.
    Bitmap photo = awaitBitmap((ImageView) content.findViewById(R.id.photo));
    assertEquals(96, photo.getWidth());
    assertColour(COLOURS[1], photo);

    int upOption = android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP;
    // The detail screen finds a parent and shows the up arrow; the gallery, the launcher screen,
    // does not.
    assertEquals(upOption, content.getSupportActionBar().getDisplayOptions() & upOption);
    assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & upOption);
    // clickMenuItem routes the home id to onOptionsItemSelected, which returns true once a parent
    // has been started.
    assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
    Intent up = shadowOf(content).getNextStartedActivity();
    assertEquals(Gallery205036.class.getName(), up.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    assertTrue(content.isFinishing());
  }

  /** Long-presses a cell and returns the list of the context menu that opens. */
  static ListView longPress(Gallery205036 gallery, int position) {
    ((android.view.View) cell(gallery, position).getParent()).performLongClick();
    // Idling lets the context menu dialog appear before it is fetched as the latest dialog.
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Photo", shadowOf(menu).getTitle());
    return menu.getListView();
  }

  @Test public void longPressOpensPhotoMenu() {
    ListView menu = longPress(openGallery(), 2);
    // Two items, wallpaper first and share second; the test pins their group and item ids as well
    // as their titles.
    assertEquals(2, menu.getAdapter().getCount());
    MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
    MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
    assertEquals("Set as wallpaper", wallpaper.getTitle());
    assertEquals(1, wallpaper.getGroupId());
    assertEquals(2, wallpaper.getItemId());
    assertEquals("Share", share.getTitle());
    assertEquals(3, share.getGroupId());
    assertEquals(2, share.getItemId());
  }

  @Test public void sharesPhotoThroughAssetProvider() {
    Gallery205036 gallery = openGallery();
    // Item 1 is Share; for position 1 the shared file is photo_2.jpg.
    shadowOf(longPress(gallery, 1)).performItemClick(1);
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    // The stream URI is the asset path appended to the FileAssetProvider authority.
    assertEquals("content://com.zalreria.tonanapps.provider.FileAssetProvider/"
        + "Gallery205036/gallery_987995_750372_205036/photo_2.jpg",
        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
  }
}
