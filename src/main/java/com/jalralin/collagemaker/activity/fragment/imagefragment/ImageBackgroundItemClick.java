/*
 * Maps taps in the background thumbnail list to images: position 0 opens the gallery, and later
 * positions pick an entry from fragment.graphicItems. When a custom image Uri is present, position
 * 1 is that image and the graphic items shift one place further.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;

import unnamed.GestureItemTouchListener;

class ImageBackgroundItemClick
  extends GestureItemTouchListener
{
  final ImageBackgroundFragment fragment;
  
  ImageBackgroundItemClick(ImageBackgroundFragment paramImageBackgroundFragment, RecyclerView paramRecyclerView)
  {
    super(paramRecyclerView);
    fragment = paramImageBackgroundFragment;
  }
  
  @Override
  public void onItemSingleTap(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    if (paramInt == 0)
    {
      fragment.pickFromGallery();
      return;
    }
    fragment.thumbnailAdapter.updateData(fragment.thumbnails, paramInt, fragment.imageUri);
    // With a custom image the list starts with one extra entry
    if (fragment.imageUri == null)
    {
      // Without a custom image, position 3 maps to graphicItems index 2.
      fragment.applyGraphicItem((GridImageItem)fragment.graphicItems.get(paramInt - 1));
      return;
    }
    if (paramInt == 1)
    {
      fragment.loadCustomImage(fragment.imageUri);
      return;
    }
    // With a custom image, position 3 maps to index 1.
    fragment.applyGraphicItem((GridImageItem)fragment.graphicItems.get(paramInt - 2));
  }
}
