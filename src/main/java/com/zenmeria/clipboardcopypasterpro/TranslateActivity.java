/*
 * Loads a web translation page into a WebView for the "textForTranslate" extra. The source
 * language is left to the site to detect (sl=auto). The extra is URL-encoded as UTF-8, and a
 * missing extra becomes an empty text parameter. LinkWebViewClient handles the page's navigation.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import app.clipboard.LinkWebViewClient;
import app.clipboard.PaddingInsetsListener;

import compat.InsetsSupport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Opens the translation page for the "textForTranslate" extra, from any language into the
 * device's language.
 */
public class TranslateActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // the saved theme, set before the views inflate
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("THEME", R.style.AppTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        InsetsSupport.setInsetsListener(findViewById(R.id.root_layout), new PaddingInsetsListener(6));

        String text = getIntent().getStringExtra("textForTranslate");
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkWebViewClient());
        try {
            // tl is the default locale's language code, such as "fr". URLEncoder turns spaces into
            // plus signs, so the text "a b" is sent as text=a+b.
            webView.loadUrl("https://translate.google.com/?sl=auto&tl=" + Locale.getDefault().getLanguage()
                    + "&text=" + URLEncoder.encode(text == null ? "" : text, "UTF-8") + "&op=translate");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this is not expected to run; if it did,
            // nothing would be loaded.
            e.printStackTrace();
        }
    }
}
