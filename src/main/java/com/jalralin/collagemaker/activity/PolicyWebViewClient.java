/*
 * Shows the policy activity's progress bar when a page starts loading and hides it when the page
 * finishes. injectPageStyle runs after each finished page.
 */
package com.jalralin.collagemaker.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PolicyWebViewClient extends WebViewClient {
    final PolicyActivity activity;

    PolicyWebViewClient(PolicyActivity policyActivity) {
        this.activity = policyActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The bar is hidden before the superclass call, and the style is applied only after that
        // call.
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(webView, url);
        PolicyActivity.injectPageStyle(activity);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Each requested URL is loaded into this same WebView, and the superclass's return value
        // is passed back.
        webView.loadUrl(url);
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
