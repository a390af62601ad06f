/*
 * Receives the adapter position of a photo the user tapped.
 */
package com.zalreria.tonanapps;

public interface PhotoClickListener
{
  void onPhotoClick(int position);
}
