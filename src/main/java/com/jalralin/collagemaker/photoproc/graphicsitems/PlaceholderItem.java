/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

class PlaceholderItem {
}
