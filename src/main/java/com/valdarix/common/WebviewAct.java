package com.valdarix.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdarix.common.net.NetUtil;

/**
 * Shows a page (privacy policy, user agreement): the online one when the network is up, else the
 * bundled one.
 */
public class WebviewAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("onlineUrl");
        // The bundled page is also used when no online URL was passed, not only when offline.
        if (TextUtils.isEmpty(url) || !NetUtil.isConnect(this)) {
            url = getIntent().getStringExtra("offlineUrl");
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
