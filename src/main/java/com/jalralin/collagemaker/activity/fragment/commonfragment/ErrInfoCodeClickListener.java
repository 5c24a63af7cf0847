/*
 * Forwards each click that ClickHandler passes to doClick on to the ErrInfoCodeFragment's onClick;
 * the binding argument is accepted but not kept.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class ErrInfoCodeClickListener extends ClickHandler {
    final ErrInfoCodeFragment fragment;
    ErrInfoCodeClickListener(ErrInfoCodeFragment_ViewBinding _binder, ErrInfoCodeFragment ourFragment) {
        fragment= ourFragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
