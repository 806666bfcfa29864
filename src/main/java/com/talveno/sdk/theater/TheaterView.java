/*
 * Hosts a JavaScript-enabled WebView inflated from a layout and gives page scripts a bridge object
 * named DittoSDK. Each constructor calls setupWebView, which inflates the layout into this view,
 * finds the web view, and installs a client that logs and toasts load errors and logs each
 * intercepted request URL. It then creates the bridge. setButtonTapListener hands a listener to
 * that bridge, so setup must already have created it.
 */
package com.talveno.sdk.theater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.imageloader.ViewIds;
import com.talveno.sdk.ViewLayouts;
import app.theater.bridge.ButtonListener;
import app.theater.bridge.TheaterJsInterface;

public class TheaterView extends RelativeLayout {

    public WebView webView;

    public TheaterView(Context context) {
        super(context);
        setupWebView(context);
    }

    public TheaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    public TheaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater nothing is set up, and webView and jsBridge stay null.
        if (inflater != null) {
            // attachToRoot is true, so the inflated views become children of this layout and
            // findViewById can find the web view.
            inflater.inflate(ViewLayouts.theater_view, this, true);
            // Setup web view
            webView = findViewById(ViewIds.theater_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e("TheaterView", "Theater WebView error: " + description);
                    Toast.makeText(getContext(), "WebView error! " + description, Toast.LENGTH_SHORT).show();
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    Log.d("TheaterView", "shouldInterceptRequest: " + url);
                    // Returning null lets the WebView load the resource normally; this override
                    // only logs.
                    return null;
                }
            });
            jsBridge = new TheaterJsInterface();
            // Page scripts reach this object as window.DittoSDK.
            webView.addJavascriptInterface(jsBridge, "DittoSDK");
        }
    }

    public void setButtonTapListener(ButtonListener listener) {
        // Relies on jsBridge having been created by setupWebView.
        jsBridge.setListener(listener);
    }

    public TheaterJsInterface jsBridge;
}
