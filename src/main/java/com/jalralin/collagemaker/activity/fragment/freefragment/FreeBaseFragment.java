/*
 * Abstract base for the free-layout MVP fragments that adds a helper asking the hosting activity
 * to invalidate its items.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

import unnamed.BaseMvpFragment;
import unnamed.BaseView;
import unnamed.ImageFreeBasePresenter;

public abstract class FreeBaseFragment<V extends BaseView, P extends ImageFreeBasePresenter<V>> extends BaseMvpFragment<V, P>
    implements BaseView<P> {

    public void invalidateItems() {
        // Any other host, or a null activity, makes the call a no-op.
        if(activity instanceof ImageFreeActivity)
            ((ImageFreeActivity)activity).invalidateItems();
    }
}
