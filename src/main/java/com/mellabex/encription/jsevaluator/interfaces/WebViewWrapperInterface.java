/*
 * Wraps a WebView behind three calls: load JavaScript, destroy it, and hand back the underlying
 * view.
 */
package com.mellabex.encription.jsevaluator.interfaces;

import android.webkit.WebView;

public interface WebViewWrapperInterface {

    void loadJavaScript(String url);

    void destroy();

    WebView getWebView();
}
