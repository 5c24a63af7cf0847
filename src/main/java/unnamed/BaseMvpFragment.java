package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockStickerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment with a presenter. The view is inflated from getLayoutId and bound with ButterKnife; the
 * presenter is created and attached once the view exists, and the lifecycle calls are handed on
 * to it.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends EffectAdjustFragment {

    public Context context;
    public P presenter;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    /** Tag for the log lines of this fragment. */
    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getLogTag() {
        return getFragmentTag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The presenter lets go of the view, and the bound views are unbound, only here: subclasses
     * still use them after their view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /** Receives every posted event; subclasses override it to handle the ones they need. */
    @Subscribe
    public void onEvent(Object event) {
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        activity = (AppCompatActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(getFragmentTag(), "onViewCreated");
        presenter = createPresenter();
        presenter.attachView((V) this);
        presenter.onCreate(activity != null ? activity.getIntent() : null, getArguments(),
                savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && presenter != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(getFragmentTag(), "onDestroyView");
    }

    /** Opens the unlock dialog (rewarded video or Pro) for a locked store item. */
    public void showUnlockView(StoreItem item, String from) {
        f.a(activity, item, from);
    }

    /** Closes the unlock dialog if it is open. */
    public void hideUnlockView() {
        Fragment dialog = f.a(activity, UnLockStickerFragment.class);
        if (dialog instanceof UnLockStickerFragment) {
            ((UnLockStickerFragment) dialog).closeDialog();
        }
    }
}
