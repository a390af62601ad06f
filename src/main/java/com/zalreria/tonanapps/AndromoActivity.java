/*
 * Base for the app's screens. In onCreate the subclass inflates its own layout first, and only
 * then is the support action bar read, with the up arrow shown when isParentReachable says so.
 * ParentChecker is the one place where a parent screen is resolved. It walks
 * getParentClassNamesArray in order, so the arrow's visibility and the screen the arrow opens come
 * from the same lookup. Pressing up starts that parent through ActivityNavigator and ends the
 * current screen.
 */
package com.zalreria.tonanapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's layout, titles the action bar and shows the up
 * arrow when a parent screen can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
  public static class ParentChecker
  {
    /** The style is the caller's navigation style; the parent is found the same way for each. */
    public boolean isReachable(AndromoActivity activity, String style) {
      return findParent(activity) != null;
    }

    /** The first class of getParentClassNamesArray() that loads and is not the activity's own. */
    static Class<?> findParent(AndromoActivity activity) {
      // Order counts: the first name that loads wins, and names whose class cannot be found are
      // skipped without a trace.
      for (String name : activity.getParentClassNamesArray()) {
        try {
          Class<?> parent = Class.forName(name);
          // A screen listed in its own parent array is passed over, so up never restarts the same
          // class.
          if (parent != activity.getClass()) return parent;
        }
        catch (ClassNotFoundException ignored) {
        }
      }
      // Null covers an empty array or no usable name; it hides the arrow and lets an up click fall
      // through to super.
      return null;
    }
  }

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean getHandleCustomWindowColor();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  protected abstract void setContentView();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs first, so the subclass layout is in place before the action bar is touched.
    setContentView();
    ActionBar actionBar = getSupportActionBar();
    // The support action bar is null under a theme without one, and then no arrow is set.
    if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
  }

  protected void setToolbarTitle(int titleId) {
    ActionBar actionBar = getSupportActionBar();
    if (isToolbarEnabled() && (actionBar != null)) actionBar.setTitle(titleId);
  }

  public void onDelayedAdLoad() {
  }

  /** The up arrow starts the parent, reusing an instance on the back stack, and closes this screen. */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      Class<?> parent = ParentChecker.findParent(this);
      if (parent != null) {
        Intent intent = new Intent(this, parent);
        // CLEAR_TOP brings back an existing parent instance and drops the screens above it,
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityNavigator.startActivity(this, intent);
        // Finishing means Back, pressed after up, does not return to this screen.
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }
}
