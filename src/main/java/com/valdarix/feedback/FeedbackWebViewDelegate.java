/*
 * Receives a WebView's page events (load start, progress, finish, errors including SSL ones, and
 * URL loads), each with the view it came from. onPreDraw and shouldOverrideUrlLoading answer back
 * with a boolean.
 */
package com.valdarix.feedback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * What FeedbackWebView passes on from its clients.
 */
public interface FeedbackWebViewDelegate {
    boolean onPreDraw();

    void onProgressChanged(WebView view, int newProgress);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
