package com.jalralin.collagemaker.activity.widget;

/**
 * Declares no members.
 */
class EmptyMarker {
}
