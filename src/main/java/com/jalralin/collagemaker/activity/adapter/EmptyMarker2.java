/*
 * Empty type; ThumbnailAdapter2's TextHolder takes it as a parameter and receives null.
 */
package com.jalralin.collagemaker.activity.adapter;

class EmptyMarker2 {

}
