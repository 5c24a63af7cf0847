package com.jalralin.collagemaker.photoproc.freeitem;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

/**
 * Item that FreeItemView turns and drags itself: its angle (baseAngle, snapped to right angles)
 * and its dragged translation.
 */
public abstract class RotatableItem extends GraphicsItem {
    public float baseAngle;
    public float translateX;
    public float translateY;
    public float savedTranslateX;
    public float savedTranslateY;
    /** Set while the angle sits in the 3-degree window of a right angle. */
    public boolean snapping;
    public boolean restorePending;
    public boolean outOfBounds;
}
