/*
 * An empty interface that declares no methods.
 */
package com.jalralin.collagemaker.activity.widget;

public interface OnColorSelectListener {

}
