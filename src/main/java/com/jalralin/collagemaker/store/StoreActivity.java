/*
 * Hosts the store screen: a tabbed view pager of store pages, a close button and a
 * restore-purchases button. The launching intent's extras go to the pager adapter with the top bar
 * turned off, and its tab extra picks the starting page. restorePurchases shows a cancelable wait
 * dialog, installs a one-shot purchase listener on CloudStoreManager, then starts the restore. The
 * listener toasts the outcome, posts a BackgroundChangedEvent, closes the dialog and unregisters
 * itself. finishWithResult hands a resource name and show type back to the caller.
 */
package com.jalralin.collagemaker.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.adapter.StorePagerAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.BackgroundChangedEvent;
import org.greenrobot.eventbus.EventBus;

public class StoreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getPageName() {
        return "StoreActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        // Without extras an empty bundle and tab 0 are used, so the adapter always receives a
        // bundle with STORE_SHOW_TOPBAR set to false.
        Bundle bundle = new Bundle();
        int position = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            position = getIntent().getIntExtra("EXTRA_KEY_STORE_TAB", 0);
        }
        bundle.putBoolean("STORE_SHOW_TOPBAR", false);

        CustomTabLayout tabLayout = findViewById(R.id.to);
        ViewPager mViewPager = findViewById(R.id.tr);
        mViewPager.setAdapter(new StorePagerAdapter(this, getSupportFragmentManager(), bundle));
        tabLayout.setupWithViewPager(mViewPager, true);

        mViewPager.setCurrentItem(position);

        findViewById(R.id.ks).setOnClickListener(this);
        findViewById(R.id.el).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ks:
                finish();
                break;

            case R.id.el:
                restorePurchases(this);
                break;
        }
    }

    /** Restores the store's purchases behind a wait dialog, then toasts the result. */
    public static void restorePurchases(Activity activity) {
        final ProgressDialog dialog = ProgressDialog.show(activity, null, activity.getString(R.string.hk));
        dialog.setCancelable(true);
        // The listener is registered before restorePurchases is called, so it is in place for the
        // result. Setting it to null afterwards keeps later purchase results away from this
        // dialog.
        CloudStoreManager.getInstance().setPurchaseListener((responseCode, purchases) -> {
            // Response code 0 picks the success text; any other code picks the failure text.
            if (responseCode == 0) {
                CommonUtils.showToastForDuration(activity.getString(R.string.ka), Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToastForDuration(activity.getString(R.string.k9), Toast.LENGTH_SHORT);
            }
            EventBus.getDefault().post(new BackgroundChangedEvent(2));
            dialog.dismiss();
            CloudStoreManager.getInstance().setPurchaseListener(null);
        });
        CloudStoreManager.getInstance().restorePurchases();
    }

    @Override
    public void onBackPressed() {
        // A visible SubscribeProFragment handles the back press first; otherwise the default back
        // handling closes the activity.
        SubscribeProFragment fragment = (SubscribeProFragment) f.a(this, SubscribeProFragment.class);
        if (fragment != null && fragment.isVisible()) {
            fragment.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets RESULT_OK with the STORE_AUTOSHOW_TYPE and STORE_AUTOSHOW_NAME extras, then finishes so
     * the calling activity can read them.
     */
    public void finishWithResult(String resName, int autoShowType) {
        Intent data = new Intent();
        data.putExtra("STORE_AUTOSHOW_TYPE", autoShowType);
        data.putExtra("STORE_AUTOSHOW_NAME", resName);
        setResult(RESULT_OK, data);
        finish();
    }
}
