/*
 * Sets up, loads and tears down WebViews. setTitle finds the hosting activity by unwrapping the
 * view's context, because the view's context may be a wrapper around the activity rather than the
 * activity itself.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewUtils {

    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * Shows the page's title on the hosting activity; a page without one gets the default title.
     */
    public static void setTitle(WebView webView, String title) {
        Activity activity = getActivity(webView);
        if (activity != null) {
            activity.setTitle(TextUtils.isEmpty(title) ? TitleConfig.defaultTitle : title);
        }
    }

    public static Activity getActivity(WebView webView) {
        Context context = webView.getContext();
        // Each ContextWrapper is unwrapped through getBaseContext until an Activity turns up;
        // reaching a context that is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // Android expects a WebView to be out of the view hierarchy before destroy is called, so
        // it is removed from its parent first.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
