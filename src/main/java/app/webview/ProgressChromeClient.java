/*
 * Mirrors a WebView's load progress onto an optional view and passes each received page title to
 * WebViewUtils.setTitle.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * @description  : 进度条
 */
public final class ProgressChromeClient extends WebChromeClient {


    public final View progressView;

    static {
        new ProgressChromeClientCompanion();
    }

    public ProgressChromeClient(View view) {
        progressView = view;
    }


    @Override
    public void onProgressChanged(WebView view, int i) {
        super.onProgressChanged(view, i);
        View view2 = progressView;
        if (view2 != null) {
            // Only a ProgressBar receives the numeric value; any other view only has its
            // visibility toggled.
            if (view2 instanceof ProgressBar) {
                ((ProgressBar) view2).setProgress(i);
            }
            // For example, progress 40 keeps the view visible and 100 hides it, so a later reload
            // shows it again.
            if (i == 100) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // A null WebView skips the title update.
        if (webView != null) {
            WebViewUtils.setTitle(webView, title);
        }
    }

    public static final class ProgressChromeClientCompanion {

        public ProgressChromeClientCompanion() {
        }
    }
}
