/*
 * Shows the template store pages in a tabbed view pager, starting on the tab given by the
 * EXTRA_KEY_STORE_TAB argument. While its view exists it calls CardAdManager.suppressRefresh(2),
 * and when the view is destroyed it calls refreshCard(2). The close button is gated by ClickFilter
 * and by the fragment still being attached. It passes the activity and this class to f.c, first
 * resetting the home state to 0 when the host is MainActivity.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.adapter.StoreTemplateTabAdapter;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.appdata.AppConfig;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.ClickFilter;
import unnamed.EffectAdjustFragment;

public class StoreTemplateFragment extends EffectAdjustFragment implements View.OnClickListener {
    CustomTabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.d4;
    }

    @Override
    public String getLogTag() {
        return "StoreTemplateFragment";
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isAllowed("sclick:button-click")) {
            // Clicks that arrive after the fragment is detached or while its activity is finishing
            // are ignored, so the activity cast below is not reached then.
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ks:
                    if (getActivity() instanceof MainActivity) {
                        AppConfig.setHomeState(0);
                    }
                    f.c((AppCompatActivity) getActivity(), StoreTemplateFragment.class);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ks).setOnClickListener(this);
        ViewPager mViewPager = view.findViewById(R.id.uf);
        mViewPager.setAdapter(new StoreTemplateTabAdapter(activity, getChildFragmentManager()));
        // Without arguments the pager stays on its first page.
        if (getArguments() != null) {
            mViewPager.setCurrentItem(getArguments().getInt("EXTRA_KEY_STORE_TAB", 0));
        }
        mTabLayout.setupWithViewPager(mViewPager, true);
        CardAdManager.getInstance().suppressRefresh(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the suppressRefresh(2) call in onViewCreated, so the card is refreshed once
        // the view goes away.
        CardAdManager.getInstance().refreshCard(2);
    }
}
