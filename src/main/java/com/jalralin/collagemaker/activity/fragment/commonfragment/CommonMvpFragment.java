/*
 * Base fragment that ties a presenter's lifecycle to its own and registers itself on the default
 * EventBus. onCreateView inflates getLayoutId() and binds it with ButterKnife. onViewCreated then
 * builds a fresh presenter through createPresenter and attaches this fragment as its view.
 * onActivityCreated, which runs after that, passes the intent, arguments and saved state to
 * presenter.onCreate, and the start, resume, pause, stop and destroy callbacks are forwarded while
 * a presenter exists. The bus is unregistered in onDestroyView and registered again in
 * onViewCreated, because the view can be rebuilt while the fragment lives on.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bumptech.glide.load.f;

import org.greenrobot.eventbus.Subscribe;

import unnamed.Analytics;
import unnamed.BaseSelectorPresenter;
import unnamed.EffectAdjustFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MvpView;

/**
 * V is the view type handed to createPresenter, and P must be a BaseSelectorPresenter of that V.
 */
public abstract class CommonMvpFragment<V extends MvpView, P extends BaseSelectorPresenter<V>>
    extends EffectAdjustFragment implements MvpView<P> {

  /**
   * Null until the first onViewCreated and replaced on each later one, which is why most callbacks
   * check it before use.
   */
  @NonNull
  protected P presenter;

  @Override
  public void openActivity(Class<?> clz) {
    f.c(this.activity,clz);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The presenter gets the host activity's intent, or null when there is no activity, together
    // with the fragment arguments and any saved state.
    if (presenter != null) {
      presenter.onCreate(this.activity != null ? this.activity.getIntent() : null,
          getArguments(),
          savedInstanceState);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This pairs with the unregister in onDestroyView; onViewCreated registers again only if that
    // has happened.
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Stays null if both inflation attempts fail, so the fragment is then left without a view.
    View rootView = null;
    try {
      rootView = inflater.inflate(getLayoutId(), container, false);
      unbinder = ButterKnife.bind(this, rootView);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      System.gc();
      // Retry once after freeing memory
      try {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
      } catch (Throwable throwable2) {
        Logger.debug("CommonFragment", LogBuilder.newBuilder("onCreateView error: ").append(throwable2.getMessage()).toString());
        throwable2.printStackTrace();
      }
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.onDestroy();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();

    if (presenter != null) {
      presenter.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (presenter != null) {
      presenter.onResume();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // The presenter writes its state into the same bundle the fragment saves.
    Logger.debug(getLogTag(), "onSaveInstanceState");

    presenter.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (presenter != null) {
      presenter.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (presenter != null) {
      presenter.onStop();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Analytics.logEvent(getContext(), "Screen", getLogTag());
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // A presenter left from an earlier view is destroyed before the new one is built, so each view
    // has its own presenter.
    if (presenter != null) {
      presenter.onDestroy();
    }
    // The cast is unchecked because of generic erasure; it relies on the subclass itself
    // implementing V.
    presenter = createPresenter((V) this);
    if (presenter != null) {
      presenter.attachView(this);
    }
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    Logger.debug(getLogTag(), "onViewStateRestored");

    // Only a real restore, with a non-null bundle, is forwarded to the presenter.
    if (savedInstanceState != null) {
      presenter.onRestoreInstanceState(savedInstanceState);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * Factory method for presenter. Called from {@link #onViewCreated(View, Bundle)}.
   */
  @MainThread
  protected abstract P createPresenter(@NonNull V mvpView);

  @Subscribe
  public void onEvent(Object event) {
  }


}
