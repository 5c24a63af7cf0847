/*
 * Holds the icon view and progress ring of one sticker cell, kept as that cell's tag.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.widget.ImageView;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

public class StickerViewHolder {
    public ImageView iconView;
    public CircularProgressView progressView;
}
