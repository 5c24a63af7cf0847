package com.jalralin.collagemaker.activity.widget;

/**
 * The provider is created once as a static field, yet each call of it builds a new, separate
 * animator.
 */
class FactoryHolder {
    // Supplies a new AnimatorCompat backed by the default implementation
    static final AnimatorCompat.AnimatorProvider factory = () -> new AnimatorCompat(new AnimatorCompatImpl());
}
