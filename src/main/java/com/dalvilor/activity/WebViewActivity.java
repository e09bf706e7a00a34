package com.dalvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page, the URL it was launched with (the baby gate opens it once unlocked).
 */
public class WebViewActivity extends BaseActivity
{
    private static final String sURLStringKey = "urlString";

    public static Intent getLaunchIntent(final Context context, final String urlString)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(sURLStringKey, urlString);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        // Links open in this view rather than handing the page to a browser
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(sURLStringKey));
    }
}
