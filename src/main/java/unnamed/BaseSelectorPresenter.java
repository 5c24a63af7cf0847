package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * Presenter base of the MVP fragments: holds the view, the app context and a main-thread handler,
 * and receives the fragment's lifecycle calls.
 */
public abstract class BaseSelectorPresenter<V> {
    protected final Context context = CollageMakerApplication.getInstance();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected V view;

    public BaseSelectorPresenter() {
    }

    public BaseSelectorPresenter(V view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public void attachView(MvpView<?> view) {
        this.view = (V) view;
    }

    public abstract String getLogTag();

    /** Called once the host fragment's activity is created. */
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        Logger.debug(getLogTag(), "onCreate");
        return true;
    }

    public void onStart() {
    }

    public boolean onResume() {
        return true;
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public boolean onDestroy() {
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
