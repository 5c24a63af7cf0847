package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * Base of the screen presenters. The host activity or fragment attaches its view and hands its
 * lifecycle calls on; the presenter works with the application context.
 */
public abstract class BasePresenter<V> {

    protected final Context context = CollageMakerApplication.getInstance();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    /** Tag for the log lines of this presenter. */
    public String getTag() {
        return getClass().getSimpleName();
    }

    public boolean isAdjusting() {
        return false;
    }

    /** Called once the host is created; returns whether the presenter could start. */
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        return true;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** The view is dropped here, so late callbacks find no view. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        view = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
