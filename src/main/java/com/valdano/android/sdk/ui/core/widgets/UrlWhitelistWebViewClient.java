package com.valdano.android.sdk.ui.core.widgets;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

/**
 * Web view client that only allows certain URL prefixes to be loaded. The "allowed" list can be customized by
 * using {@link #setAllowedPrefixes(List)}.
 */
public class UrlWhitelistWebViewClient extends WebViewClient{



    private  List<String> allowedPrefixes;

    private boolean isAllowedUrl(String url) {
        if (allowedPrefixes == null || allowedPrefixes.isEmpty()) {
            return true;
        }
        for (String prefix : allowedPrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the white list of allowed URL prefixes. To disable the whitelist, pass in {@code null}.
     */
    public void setAllowedPrefixes(List<String> allowedPrefixes) {
        this.allowedPrefixes = allowedPrefixes;
    }

    /** Destroys the web view when a non-whitelisted URL starts loading. */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if ( !isAllowedUrl(url) ) {
            view.destroy();
        }
        super.onPageStarted(view, url, favicon);
    }
}
