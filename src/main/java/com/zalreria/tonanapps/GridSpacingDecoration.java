/*
 * Gives every grid cell the same inset on all four sides, converting the dp value to pixels once,
 * at construction, from the display density.
 */
package com.zalreria.tonanapps;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts the given number of dp around each cell of a grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
  private final int spacing;

  public GridSpacingDecoration(Context context, float dp) {
    // Rounded to whole pixels: 4 dp at density 1.5 gives 6 px, and 3 dp at 1.5 gives 4.5, rounded
    // to 5.
    spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Each side gets the full inset, so neighbouring cells sit 2 x spacing apart while the outer
    // edges get 1 x.
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
