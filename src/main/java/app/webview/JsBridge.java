/*
 * Exposes native actions to page JavaScript: opening native screens or Weex pages, copying text
 * and reading the request headers as JSON. Each call builds a fresh NavigatorModule or
 * NativeModule and hands the arguments straight to it. The shorter openWeex overloads go through
 * openWeexDefaults, which fills in the missing arguments before calling the three-argument form.
 */
package app.webview;

import android.webkit.JavascriptInterface;

import com.quanozo.holidays.module.weex.wxmodule.NativeModule;
import com.quanozo.holidays.module.weex.wxmodule.NavigatorModule;

import org.json.JSONObject;

import app.config.RequestHeaders;

/**
 * @description  : JS 调用原生接口
 */

public class JsBridge {

    static {
        new JsBridgeCompanion();
    }


    @JavascriptInterface
    public final void openNative(String target, String params) {
        new NavigatorModule().openNative(target, params);
    }

    @JavascriptInterface
    public final void openWeex(String url, String extras, int i) {
        new NavigatorModule().openWeex(url, extras, i);
    }

    @JavascriptInterface
    public final void copyToClipboard(String text) {
        // A null text is ignored, so nothing reaches the clipboard.
        if (text != null) {
            new NativeModule().copyToClipboard(text);
        }
    }

    @JavascriptInterface
    public final String sysPlatform() {
        // Any failure while building or serialising the headers gives JavaScript an empty string
        // instead of an exception.
        try {
            return new JSONObject(RequestHeaders.INSTANCE.buildHeaders()).toString();
        } catch (Exception unused) {
            return "";
        }
    }

    @JavascriptInterface
    public final void openWeex(String url) {
        // Mask 6 sets both bits, so both the event-bus extras and an int of 1 are used.
        openWeexDefaults(this, url, null, 0, 6, null);
    }

    @JavascriptInterface
    public final void openWeex(String url, String extras) {
        // Mask 4 keeps the caller's extras and only defaults the int to 1.
        openWeexDefaults(this, url, extras, 0, 4, null);
    }

    public static final class JsBridgeCompanion {

        public JsBridgeCompanion() {
        }
    }

    // Bit 2 of mask: use the default extras, bit 4: use the default int argument (1).
    public static void openWeexDefaults(JsBridge jsBridge, String url, String extras, int i, int mask, Object handler) {
        // A non-null handler always throws, so callers must pass null.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openWeex");
        } else {
            if ((mask & 2) != 0) {
                extras = "{\"isRegisterEventBus\":\"true\"}";
            }
            if ((mask & 4) != 0) {
                i = 1;
            }
            jsBridge.openWeex(url, extras, i);
        }
    }

}
