/*
 * Opens the page given by the url extra in a WebView, under a toolbar titled from the title extra,
 * with a back button that finishes the screen.
 */
package com.leo.friendshipalarm.module.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.utils.ToolBarHelper;

/**
 * 网页界面: 以给定的标题显示给定地址的网页
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Callers must put the title and the address into the starting Intent under these two keys.
     * Both are read only once, in onCreate.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ToolBarHelper.with(getWindow().getDecorView())
                .showBack(view -> finish())
                .setTitle(getIntent().getStringExtra(KEY_TITLE));
        WebView webView = findViewById(R.id.webView);
        // 链接在本界面内打开
        webView.setWebViewClient(new WebViewClient());
        // Loading starts only after the WebViewClient is set, so the first page and any links
        // followed from it stay inside this WebView.
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
