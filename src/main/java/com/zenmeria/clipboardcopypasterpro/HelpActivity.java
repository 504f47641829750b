package com.zenmeria.clipboardcopypasterpro;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import app.clipboard.LinkWebViewClient;

/** Shows the help page from the app's assets; links open inside the same WebView. */
public class HelpActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // the saved theme, set before the views inflate
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("THEME", R.style.AppTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new LinkWebViewClient());
        webView.loadUrl("file:///android_asset/help.html");
    }
}
