package com.jalralin.collagemaker.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalralin.collagemaker.appdata.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import unnamed.BasePresenter;
import unnamed.Logger;

/**
 * Activity with a presenter. onCreate sets the layout, binds the views and creates the presenter
 * before the subclass's own onCreate code runs; the lifecycle calls are handed on to the
 * presenter. It listens to the app preferences (e.g. "SubscribePro") while it lives.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected P presenter;
    /** Leaves the editor for the photo picker. */
    protected final BackPressHelper backPressHelper = new BackPressHelper();
    /** Set when the presenter could not start; the subclass then skips its own setup. */
    protected boolean initFailed;
    /** Set when the layout could not be set; the subclass then skips its own setup. */
    protected boolean loadXmlError;
    /** The orientation the screen was last laid out for. */
    protected int lastOrientation;

    protected abstract int getLayoutId();

    protected abstract String getLogTag();

    protected abstract P createPresenter();

    /** Hook for screens that show store content: fetch the store list again. */
    protected void refreshStoreIfEnabled() {
    }

    @Override
    protected String getPageName() {
        return getLogTag();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(getLogTag(), "onCreate");
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        AppPreferences.getPreferences(this).registerOnSharedPreferenceChangeListener(this);
        presenter = createPresenter();
        presenter.attachView((V) this);
        initFailed = !presenter.onCreate(getIntent(), getIntent() != null ? getIntent().getExtras() : null,
                savedInstanceState);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            refreshStoreIfEnabled();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPreferences.getPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /** Events posted on the app's EventBus, e.g. StartSaveEvent. */
    @Subscribe
    public void onEvent(Object event) {
    }
}
