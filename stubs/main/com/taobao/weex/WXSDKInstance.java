/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.view.WXFrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

/**
 * One page. renderByUrl reads the bundle that its URL names (a file or http(s)); when it can, the
 * listener gets an empty page view and onRenderSuccess, else onException.
 */
public class WXSDKInstance {
    public static final String TAG = "WXSDKInstance";
    public final Context context;
    public IWXRenderListener renderListener;
    public RenderContainer renderContainer;
    public boolean trackComponent;
    public boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        this.renderContainer = container;
    }

    public void setTrackComponent(boolean track) {
        this.trackComponent = track;
    }

    /**
     * Real Weex executes the bundle to build the page's views, but here the bundle is only checked
     * or read.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy strategy) {
        Log.i(TAG, "renderByUrl " + pageName + ": " + url + " " + options);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String error = fetch(url);
                main.post(() -> finish(url, error));
            }).start();
        } else {
            String error;
            try {
                error = new File(URI.create(url)).isFile() ? null : "no bundle at " + url;
            } catch (IllegalArgumentException e) {
                error = e.getMessage();
            }
            finish(url, error);
        }
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                while (in.read() != -1) {
                    // the bundle is read, not run
                }
            } finally {
                connection.disconnect();
            }
            return null;
        } catch (IOException e) {
            return e.toString();
        }
    }

    private void finish(String url, String error) {
        if (destroyed || renderListener == null) {
            return;
        }
        if (error != null) {
            renderListener.onException(this, "-1", error);
            return;
        }
        RenderContainer root = renderContainer != null ? renderContainer : new RenderContainer(context);
        root.addView(new WXFrameLayout(context));
        renderListener.onViewCreated(this, root);
        renderListener.onRenderSuccess(this, 0, 0);
    }

    /**
     * Pages receive global events through this; here it is logged.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.i(TAG, "fireGlobalEventCallback " + eventName + " " + params);
    }

    public void onActivityCreate() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        destroyed = true;
    }
}
