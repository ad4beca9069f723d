// Stand-in for Crosswalk (org.xwalk.core.XWalkView): a FrameLayout holding an android.webkit.WebView
// that does the work (JavaScript and DOM storage on, as in Crosswalk); load progress and load end go
// to the XWalkResourceClient, timers and show/hide/destroy to the WebView.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {
    private final WebView mWebView;
    private XWalkResourceClient mResourceClient;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the view, as in Crosswalk.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mResourceClient != null) {
                    mResourceClient.onLoadFinished(XWalkView.this, url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mResourceClient != null) {
                    mResourceClient.onProgressChanged(XWalkView.this, newProgress);
                }
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setResourceClient(XWalkResourceClient client) {
        mResourceClient = client;
    }

    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    public void onHide() {
        mWebView.onPause();
    }

    public void onShow() {
        mWebView.onResume();
    }

    public void onDestroy() {
        removeView(mWebView);
        mWebView.destroy();
    }
}
