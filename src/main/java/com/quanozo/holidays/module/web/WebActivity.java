/*
 * Shows a web page inside a WebView, taking its address from the "url" intent extra that
 * Companion.start sets. onCreate inflates the layout, then initWebView configures the WebView.
 * That setup covers settings, a "jsapi" JavaScript interface, a progress client that drives the
 * progress bar, an error client, tap-to-reload on the error view and a download listener.
 * initWebView also builds the WebViewController kept in delegate, and pause, resume, destroy and
 * activity results are forwarded to it. Back presses walk the page history before leaving, and
 * views are found once through getCachedView.
 */
package com.quanozo.holidays.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.webview.JsBridge;
import core.app.base.module.web.NetErrorWebViewClient;
import app.webview.ProgressChromeClient;
import core.app.base.module.web.WebDownloadListener;
import app.webview.WebViewController;
import app.webview.WebViewUtils;

import core.app.base.ui.BaseActivity;

import app.common.log.Logger;

import com.quanozo.holidays.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 内嵌WebView
 */
public final class WebActivity extends BaseActivity {
    /**
     * Holds start, which launches this activity with a url extra.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Set once in initWebView; the lifecycle and result callbacks below forward to it and throw if
     * it is still null.
     */
    public WebViewController delegate;
    // 按 id 缓存已查找到的 View
    public HashMap viewCache;

    @Override public void initToolbar(Toolbar toolbar) {
        Intrinsics.checkParameterIsNotNull(toolbar, "toolbar");
        super.initToolbar(toolbar);
        // The navigation icon closes the whole screen, while the system back key first steps back
        // through page history.
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebActivity.this.finish();
            }
        });
    }

    public final void initWebView() {
        // Null when the extra is missing; it is logged and handed to loadUrl unchanged.
        String str = getIntent().getStringExtra("url");
        // Tapping the error view reloads the current page in the WebView.
        getCachedView(R.id.netErrorView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((WebView) WebActivity.this.getCachedView(R.id.webView)).reload();
            }
        });
        WebView webView = (WebView) getCachedView(R.id.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        //初始化WebView
        WebViewUtils.initSettings(webView);
        //添加 JS 接口
        ((WebView) getCachedView(R.id.webView)).addJavascriptInterface(new JsBridge(),
                                                                       "jsapi");
        WebView webView2 = (WebView) getCachedView(R.id.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView2, "webView");
        // 需要传入 ProgressBar
        ProgressBar progressBar = (ProgressBar) getCachedView(R.id.progressBar);
        ProgressChromeClient progressChromeClient = new ProgressChromeClient(progressBar);
        webView2.setWebChromeClient(progressChromeClient);
        WebView webView3 = (WebView) getCachedView(R.id.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView3, "webView");
        View netErrorView = getCachedView(R.id.netErrorView);
        webView3.setWebViewClient(new NetErrorWebViewClient(netErrorView, null, 2, null));
        //传入Activity
        ((WebView) getCachedView(R.id.webView)).setDownloadListener(new WebDownloadListener(this));
        WebView webView4 = (WebView) getCachedView(R.id.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView4, "webView");
        // Built only after every client and listener is attached, and before the first load.
        this.delegate = new WebViewController(webView4);
        Logger.info("load url : " + str);
        WebView webView5 = (WebView) getCachedView(R.id.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView5, "webView");
        // Loading comes last so the clients installed above are in place for the first page.
        WebViewUtils.loadUrl(webView5, str);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        WebViewController webViewController = this.delegate;
        // onCreate always runs initWebView, so delegate is set before any result arrives; the
        // throw fires only if that order is broken.
        if (webViewController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDelegate");
            throw null;
        }
        webViewController.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // While the WebView has earlier pages, back moves to the previous one; only with no
        // history does the default back handling run.
        if (((WebView) getCachedView(R.id.webView)).canGoBack()) {
            ((WebView) getCachedView(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initWebView, because getCachedView finds every view by id
        // in it.
        setContentView(R.layout.activity_web);
        initWebView();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then the controller is destroyed; like pause and resume,
        // this throws if delegate was never set.
        super.onDestroy();
        WebViewController webViewController = this.delegate;
        if (webViewController != null) {
            webViewController.destroy();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDelegate");
            throw null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WebViewController webViewController = this.delegate;
        if (webViewController != null) {
            webViewController.pause();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDelegate");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewController webViewController = this.delegate;
        if (webViewController != null) {
            webViewController.resume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDelegate");
            throw null;
        }
    }

    /**
     * Finds each id once with findViewById and keeps the result in viewCache, which is created on
     * first use. For example, the first call for R.id.webView searches the layout, and later calls
     * return the stored view. A null result is stored but looks missing, so it is searched for
     * again.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Throws if either argument is null, then starts WebActivity with the url under the "url"
         * key that initWebView reads.
         */
        public final void start(Context context, String str) {
            Intrinsics.checkParameterIsNotNull(context, "ctx");
            Intrinsics.checkParameterIsNotNull(str, "url");
            AnkoInternals.internalStartActivity(context,
                                                WebActivity.class,
                                                new Pair[]{TuplesKt.to("url", str)});
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
