package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.activity.fragment.commonfragment.FileExplorerFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.File;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Picks a font file for the font store's import (request 14): a toolbar over FileExplorerFragment.
 * The chosen path goes back as extra "FONT_PATH", and its folder is where the next import starts.
 */
public class FileSelectorActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "FileSelectorActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.vt);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.jx);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.jx, new FileExplorerFragment(), FileExplorerFragment.class.getName())
                    .commitNow();
        }
    }

    /** Back moves one folder up; at the storage root it closes the picker. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FileExplorerFragment.class.getName());
        if (fragment instanceof FileExplorerFragment) {
            ((FileExplorerFragment) fragment).navigateUp();
            getSupportFragmentManager().executePendingTransactions();
        }
        if (getSupportFragmentManager().findFragmentByTag(FileExplorerFragment.class.getName()) == null) {
            finish();
        }
    }

    public void onFileSelected(String path) {
        AppPreferences.getPreferences(this).edit()
                .putString("ImportFontDirPath", new File(path).getParent())
                .apply();
        setResult(RESULT_OK, new Intent().putExtra("FONT_PATH", path));
        finish();
    }
}
