/*
 * Butter Knife binding for BorderFragment: the constructor looks up the five slider-panel views in
 * the inflated view and stores them in the fragment's package-private fields, and unbind drops
 * them again. unbind is meant to run once per binding, after the constructor.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class BorderFragment_ViewBinding
  implements Unbinder
{
  private BorderFragment target;
  
  @UiThread
  public BorderFragment_ViewBinding(BorderFragment paramBorderFragment, View paramView)
  {
    target = paramBorderFragment;
    // Each lookup is required: Butter Knife throws when the id is missing or the view has another
    // type, naming the field in the message.
    paramBorderFragment.mBorderLevel = Utils.findRequiredViewAsType(paramView, R.id.cf, "field 'mBorderLevel'", TextView.class);
    paramBorderFragment.mBorderSeekbar = Utils.findRequiredViewAsType(paramView, R.id.ce, "field 'mBorderSeekbar'", SeekBar.class);
    paramBorderFragment.mSpaceLevel = Utils.findRequiredViewAsType(paramView, R.id.sl, "field 'mSpaceLevel'", TextView.class);
    paramBorderFragment.mSpaceSeekbar = Utils.findRequiredViewAsType(paramView, R.id.sk, "field 'mSpaceSeekbar'", SeekBar.class);
    paramBorderFragment.mBorderLayout = Utils.findRequiredViewAsType(paramView, R.id.cd, "field 'mBorderLayout'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    BorderFragment localBorderFragment = target;
    if (localBorderFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw above; nulling the fields keeps the
    // fragment from holding views of a destroyed layout.
    target = null;
    localBorderFragment.mBorderLevel = null;
    localBorderFragment.mBorderSeekbar = null;
    localBorderFragment.mSpaceLevel = null;
    localBorderFragment.mSpaceSeekbar = null;
    localBorderFragment.mBorderLayout = null;
  }
}
