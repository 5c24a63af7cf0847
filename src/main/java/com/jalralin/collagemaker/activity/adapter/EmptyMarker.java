/*
 * Empty type; EffectAdapter passes null for it when creating EffectHolder.
 */
package com.jalralin.collagemaker.activity.adapter;

class EmptyMarker {
}
