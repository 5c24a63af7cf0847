/*
 * Attaches one click listener, a CelebrateClickListener built from this binding and the fragment,
 * to the required view R.id.eb. It keeps that view so unbind can detach the listener. unbind may
 * run only once: a second call throws because target is already null.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ProCelebrateFrament_ViewBinding implements Unbinder {
  private ProCelebrateFrament target;

  private View clickView;

  @UiThread
  public ProCelebrateFrament_ViewBinding(final ProCelebrateFrament target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.eb, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new CelebrateClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    clickView.setOnClickListener(null);
    clickView = null;
  }
}
