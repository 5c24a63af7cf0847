/*
 * Shows a web page in a WebView, loading the URL passed in the "url" intent extra with the app's
 * package name added as a query parameter. JavaScript is turned on, and a bridge object is
 * registered under "getPrivacyPolicy". The page and progress client objects both receive this
 * activity. The static helper pushes the contact address and the consent status into the page by
 * calling its setStyle function. The WebView follows the activity's pause, resume and destroy.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentStatus;

import org.json.JSONObject;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.ConsentUtils;
import unnamed.LanguageUtils;

public class PolicyActivity extends AppCompatActivity {

  // Passes the contact address and the consent choice to the loaded policy page.
  static void injectPageStyle(PolicyActivity activity) {
    if (activity.webView != null) {
      try {
        JSONObject object = new JSONObject();
        object.put("email", "support@mail.example");
        // Only NON_PERSONALIZED maps to "disagree". Every other consent status reports "agree".
        if (ConsentUtils.getConsentStatus(activity) == ConsentStatus.NON_PERSONALIZED) {
          object.put("status", "disagree");
        } else {
          object.put("status", "agree");
        }
        // The JSONObject's string form is a JSON literal, so setStyle receives it as a JavaScript
        // object, for example {"email":…,"status":"agree"}.
        activity.webView.loadUrl("javascript:setStyle(" + object + ")");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The wrapped context becomes the base that this activity resolves its resources through.
    super.attachBaseContext(LanguageUtils.wrap(newBase));
  }

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a2);

    if (Build.VERSION.SDK_INT > 21) {
      getWindow().setNavigationBarColor(Color.BLACK);
    }

    Intent intent = getIntent();
    String target = intent.getStringExtra("url");

    final String url = target + "?pkg=" + getPackageName();

    try {
      // If wiring the close button fails, the error is logged and the page still loads.
      findViewById(R.id.ks).setOnClickListener(new PolicyCloseClickListener(this));
    } catch (Throwable t) {
      t.printStackTrace();
    }

    progressBar = findViewById(R.id.p_);
    webView = findViewById(R.id.af);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    PrivacyPolicyJsInterface privacyPolicyJsInterface = new PrivacyPolicyJsInterface();
    webView.addJavascriptInterface(privacyPolicyJsInterface, "getPrivacyPolicy");

    webView.setWebViewClient(new PolicyWebViewClient(this));
    webView.setWebChromeClient(new PolicyWebChromeClient(this));

    webView.loadUrl(url);
  }

  @Override
  protected void onDestroy() {
    try {
      // webView is set to null after destroy, so injectPageStyle and the pause and resume
      // callbacks skip it afterwards.
      if (webView != null) {
        webView.removeAllViews();
        webView.setTag(null);
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        webView = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final int id = item.getItemId();
    // The toolbar's up button closes this screen.
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (webView != null) {
      webView.onPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // This runs on every start, so returning to the screen logs it again.
    Analytics.logEvent(PolicyActivity.this, "Screen", "PolicyActivity");
  }

  ProgressBar progressBar;
  WebView webView;

  /**
   * With no methods, the page sees an empty object under "getPrivacyPolicy".
   */
  class PrivacyPolicyJsInterface {

  }
}
