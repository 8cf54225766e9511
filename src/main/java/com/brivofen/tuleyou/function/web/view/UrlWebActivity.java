/*
 * Opens the URL given in the "url" extra in a full-screen WebView. startUrlWebAct launches it with
 * that extra already set.
 */
package com.brivofen.tuleyou.function.web.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class UrlWebActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";

    public static void startUrlWebAct(Context context, String url) {
        context.startActivity(new Intent(context, UrlWebActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links and redirects load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
