/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

class GridItemMarker {}
