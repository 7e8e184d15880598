/*
 * Robolectric tests of WebActivity and JsBridge. setUp starts WebActivity through its companion
 * start method from a Weex page, builds it from the captured intent and keeps its WebView. The
 * tests call the chrome client, the web view client, the download listener and back handling
 * directly through the WebView shadow, which records loads, reloads and back steps instead of
 * running a page. The bridge test checks the intents for native and Weex screens, the clipboard
 * and the platform header JSON.
 */
package com.quanozo.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.webview.JsBridge;
import app.webview.TitleConfig;

import com.quanozo.holidays.module.web.WebActivity;
import com.quanozo.holidays.module.weex.WeexPageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The shadow only records this address as the last loaded URL.
     */
    private static final String URL = "http://x.test/a";
    private WebActivity web;
    private WebView view;

    @Before
    public void setUp() throws Exception {
        Support.reset();
        WeexPageActivity page = Robolectric.buildActivity(WeexPageActivity.class, new Intent().putExtra("url", "p")).setup().get();
        // start only records the intent under Robolectric, so the test builds WebActivity from the
        // next started intent.
        WebActivity.Companion.start(page, URL);
        web = Robolectric.buildActivity(WebActivity.class, Support.next(page)).setup().get();
        view = web.findViewById(R.id.webView);
    }

    @Test
    public void webActivityLoadsThePageWithItsBridgeAndViews() {
        ShadowWebView shadow = shadowOf(view);
        assertEquals(URL, shadow.getLastLoadedUrl());
        // JavaScript and DOM storage must be on, with a JsBridge exposed to the page as "jsapi".
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getDomStorageEnabled());
        assertTrue(shadow.getJavascriptInterface("jsapi") instanceof JsBridge);

        WebChromeClient chrome = shadow.getWebChromeClient();
        ProgressBar progress = web.findViewById(R.id.progressBar);
        // The progress bar shows the value while loading is below 100 and is gone at 100.
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        chrome.onReceivedTitle(view, "活动");
        assertEquals("活动", web.getTitle().toString());
        // An empty title falls back to TitleConfig.defaultTitle.
        chrome.onReceivedTitle(view, "");
        assertEquals(TitleConfig.defaultTitle, web.getTitle().toString());

        WebViewClient client = shadow.getWebViewClient();
        View error = web.findViewById(R.id.netErrorView);
        // An error between start and finish leaves the error view shown; clicking it reloads once,
        // and a clean start and finish hide it again.
        client.onPageStarted(view, URL, null);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "down", URL);
        client.onPageFinished(view, URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(1, shadow.getReloadInvocations());
        client.onPageStarted(view, URL, null);
        client.onPageFinished(view, URL);
        assertEquals(View.GONE, error.getVisibility());

        // A download hands its URL to an ACTION_VIEW intent rather than fetching the file in the
        // activity.
        shadow.getDownloadListener().onDownloadStart("http://x.test/f.apk", "", "", "application/octet-stream", 10);
        Intent download = Support.next(web);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://x.test/f.apk", download.getDataString());
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        // While the page has history, back goes back a step and the activity stays; without
        // history, back finishes it.
        shadowOf(view).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        // The toolbar's navigation button closes the page.
        Support.clickNavigation(web.findViewById(R.id.toolbar));
        assertTrue(web.isFinishing());
    }

    @Test
    public void jsBridgeOpensScreensAndAnswersThePage() throws Exception {
        // The bridge is built with no arguments, yet the intents it starts are found through the
        // web activity's application.
        JsBridge bridge = new JsBridge();
        bridge.openNative("index", "{}");
        assertEquals(MainActivity.class.getName(), Support.next(web).getComponent().getClassName());
        // Without extras, openWeex sends {"isRegisterEventBus":"true"} and request code 1; given
        // extras replace that JSON, and an explicit code of 4 is kept even with empty extras.
        bridge.openWeex("page/A");
        Intent weex = Support.next(web);
        assertEquals(WeexPageActivity.class.getName(), weex.getComponent().getClassName());
        assertEquals("{\"isRegisterEventBus\":\"true\"}", weex.getStringExtra("extras"));
        assertEquals(1, weex.getIntExtra("req_code", 0));
        bridge.openWeex("page/B", "{\"x\":1}");
        assertEquals("{\"x\":1}", Support.next(web).getStringExtra("extras"));
        bridge.openWeex("page/C", "", 4);
        assertEquals(4, Support.next(web).getIntExtra("req_code", 0));

        bridge.copyToClipboard("邀请码");
        // Copying null leaves the earlier text on the clipboard.
        bridge.copyToClipboard(null);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // sysPlatform returns JSON that includes the X-APP-ID header value.
        assertEquals("official_1.0.0_10000", new JSONObject(bridge.sysPlatform()).getString("X-APP-ID"));
    }
}
