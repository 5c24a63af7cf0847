/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalralin.collagemaker.activity.adapter;

class AccessMarker {
}
