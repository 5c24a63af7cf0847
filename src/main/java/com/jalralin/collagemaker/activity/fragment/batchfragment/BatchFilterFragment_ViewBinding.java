/*
 * Binds the required apply button in the fragment's view and routes its clicks to onClickBtnApply
 * through FilterApplyClickListener; unbind detaches the listener and drops both references.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class BatchFilterFragment_ViewBinding implements Unbinder {
   private BatchFilterFragment mTarget;
   private View mApplyButton;

   @UiThread
   public BatchFilterFragment_ViewBinding(BatchFilterFragment target, View source) {
      this.mTarget = target;
      View view = Utils.findRequiredView(source, R.id.d5, "method 'onClickBtnApply'");
      this.mApplyButton = view;
      view.setOnClickListener(new FilterApplyClickListener(this, target));
   }

   @Override
   @CallSuper
   public void unbind() {
      BatchFilterFragment target = this.mTarget;
      // mTarget is nulled on the first unbind, so a second call throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.mTarget = null;
         this.mApplyButton.setOnClickListener(null);
         this.mApplyButton = null;
      }
   }
}
