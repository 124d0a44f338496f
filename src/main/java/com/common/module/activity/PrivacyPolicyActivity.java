/*
 * Opens the page named by the "url" extra in a WebView with JavaScript on, and shows a progress
 * bar until a page finishes loading.
 */
package com.common.module.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.module.R;

/**
 * Shows the page of the "url" extra (a privacy policy) in a WebView; links open in it too and
 * back goes back through its history first.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    private WebView wvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        wvPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        ProgressBar pbLoading = findViewById(R.id.pbLoading);
        wvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pbLoading.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url the bar is hidden at once, since no page will finish to hide it.
        if (!TextUtils.isEmpty(url)) {
            wvPrivacyPolicy.loadUrl(url);
        } else {
            pbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (wvPrivacyPolicy.canGoBack()) {
            wvPrivacyPolicy.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
