/*
 * A WebView set up for the feedback page: JavaScript and DOM storage on, zoom and scrollbars off,
 * and its own client, chrome client and download listener. Page, progress, error and navigation
 * events are forwarded to a FeedbackWebViewDelegate; when none is given, one whose methods do
 * nothing is used. A one-time pre-draw hook also tells the delegate before the first draw.
 * Download links are handed to another app through a view intent.
 */
package com.valdarix.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FeedbackWebView extends WebView {
    private Context ctx;
    /**
     * Never null after construction; receives the forwarded events.
     */
    private FeedbackWebViewDelegate delegate;
    private final static String Tag = "mywebview";

    /**
     * Declared to throw AndroidRuntimeException, which FeedBackAct.showWebView catches.
     */
    public FeedbackWebView(Context context) throws AndroidRuntimeException {
        this(context, null);
    }

    public FeedbackWebView(Context context, FeedbackWebViewDelegate delegate) throws AndroidRuntimeException {
        super(context);
        this.ctx = context;
        if (delegate == null){
            this.delegate = createDefaultDelegate();
        }else{
            this.delegate = delegate;
        }
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(){
        // Settings are applied before the clients are attached.
        setWebViewSetting(this);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new CustomWebViewClient());
        setWebChromeClient(new CustomWebChromeClient());
        setDownloadListener(new CustomWebViewDownLoadListener());
        // Removing the listener first makes it run only before the first draw; returning true lets
        // that draw go ahead whatever the delegate returns.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                delegate.onPreDraw();
                return true;
            }
        });
    }

    /**
     * A NullPointerException raised while loading is printed and swallowed, leaving the view as it
     * was.
     */
    @Override
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // An exception from the plugin setting is ignored so the remaining settings still apply.
        try {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        } catch (Exception e) {
        }
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // The later setCacheMode call, LOAD_NO_CACHE, overrides this one.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);// 设置开启localStorage缓存
        webSettings.setDatabaseEnabled(true);
    }

    /**
     * Used when no delegate is passed: every callback is empty and the boolean ones return false.
     */
    private FeedbackWebViewDelegate createDefaultDelegate() {
        return new FeedbackWebViewDelegate() {
            @Override
            public boolean onPreDraw(){return false;}
            @Override
            public void onProgressChanged(WebView view, int newProgress) {}
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){}
            @Override
            public void onPageFinished(WebView view, String url){}
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){}
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){}
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {return false;}
        };
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The delegate's answer is ignored and true is returned, so the view never loads the
            // link itself; a navigation happens only if the delegate loads it, and with the
            // default delegate link taps go nowhere.
            delegate.shouldOverrideUrlLoading(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The connection is cancelled before the delegate hears of the error.
            handler.cancel();
            delegate.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            delegate.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // Alerts are confirmed at once without showing a dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            delegate.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Downloads are not saved here; the URL goes to whichever app handles a view intent for it.
     */
    private class CustomWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because ctx may not be an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

}
