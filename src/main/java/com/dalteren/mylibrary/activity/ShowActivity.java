/*
 * Shows a title and a web page passed in the starting Intent's "title" and "url" extras. Links
 * clicked inside the page load in the same WebView, and back closes the screen.
 */
package com.dalteren.mylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteren.mylibrary.R;
import com.dalteren.mylibrary.basics.BaseActivity;
import com.dalteren.mylibrary.utils.UtilsStyle;
import com.dalteren.mylibrary.view.ProgressWebView;

public class ShowActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView showTitle;
    private ProgressWebView showWebview;

    @Override
    protected int getResourceId() {
        return R.layout.activity_show;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        back = findViewById(R.id.show_back);
        showTitle = findViewById(R.id.show_title);
        showWebview = findViewById(R.id.show_webview);

        Intent i = getIntent();
        // Title, settings and loading all depend on the Intent; without it only the back button is
        // wired.
        if (i != null) {
            showTitle.setText(i.getStringExtra("title"));
            // JavaScript is enabled before loadUrl, so the first page runs with it.
            showWebview.getSettings().setJavaScriptEnabled(true);
            showWebview.loadUrl(i.getStringExtra("url"));
            showWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads the clicked link here, which keeps navigation inside this screen
                    // instead of handing it to another app.
                    view.loadUrl(url);
                    // Already loaded above, so the WebView must not load it a second time.
                    return true;
                }
            });
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
