/*
 * Forwards host lifecycle events to a WebView that may be null and closes the host activity when
 * one of those calls fails.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.common.util.ActivityUtils;

public final class WebViewController {
    public final WebView webView;


    public final void pause() {
        try {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.onPause();
            }
            WebView webView3 = this.webView;
            // When the hosting activity is no longer alive, loading about:blank stops the current
            // page.
            if (!ActivityUtils.isActivityAlive(webView3 != null ? WebViewUtils.getActivity(webView3) : null)) {
                WebView webView4 = this.webView;
                if (webView4 != null) {
                    webView4.loadUrl("about:blank");
                }
            }
        } catch (Exception e) {
            // Any exception during pausing is logged and ends the hosting activity.
            handleError(e, "onPause");
        }

    }

    public final void destroy() {
        WebViewUtils.destroy(webView);
    }

    public final void resume() {
        try {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.onResume();
            }
        } catch (Exception e) {
            handleError(e, "onResume");
        }
    }

    /**
     * Prints a wrapped throwable naming the failed method, then finishes the activity found from
     * the WebView when there is one.
     */
    public final void handleError(Exception e, String str) {
        new Throwable("Catch Throwable in WebActivity " + str + "() method -- the origin msg : " + e.getMessage(), e).printStackTrace();
        WebView webView2 = this.webView;
        if (webView2 != null) {
            Activity activity = WebViewUtils.getActivity(webView2);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    public WebViewController(WebView mWebViewDelegate) {
        this.webView = mWebViewDelegate;
    }
}
