/*
 * Mirrors the page's load progress in the activity's progress bar. Once progress reaches 100, the
 * bar is hidden and injectPageStyle runs.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PolicyWebChromeClient extends WebChromeClient {
    final PolicyActivity activity;

    PolicyWebChromeClient(PolicyActivity policyActivity) {
        this.activity = policyActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // injectPageStyle can also run from the web view client's onPageFinished, so it may run
        // more than once for a page.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
            PolicyActivity.injectPageStyle(activity);
        } else {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.progressBar.setProgress(newProgress);
        }
    }
}
