/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
