/*
 * Tracks whether the current page load failed: onPageStarted clears the flag and onReceivedError
 * sets it. onPageFinished hides the error view only while the flag is clear, because a failed load
 * also reaches onPageFinished.
 */
package core.app.base.module.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Shows the error view when the page fails to load and hides it once a page loads.
 */
public class NetErrorWebViewClient extends WebViewClient {
    public final View errorView;
    public final Function0<Unit> onError;
    public boolean failed;

    public NetErrorWebViewClient(View errorView, Function0<Unit> onError) {
        this.errorView = errorView;
        this.onError = onError;
    }

    // Default-argument bridge: bit 2 leaves out the error callback.
    public NetErrorWebViewClient(View errorView, Function0<Unit> onError, int mask, DefaultConstructorMarker marker) {
        // With mask 2, onError becomes null, which onReceivedError checks before invoking.
        this(errorView, (mask & 2) != 0 ? null : onError);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset at every new load so that an earlier failure does not keep the error view up.
        failed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
        // The error view stays visible until a later load finishes without an error.
        errorView.setVisibility(View.VISIBLE);
        if (onError != null) {
            onError.invoke();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!failed) {
            errorView.setVisibility(View.GONE);
        }
    }
}
