/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

public class EmptyGraphicsItem {
}
