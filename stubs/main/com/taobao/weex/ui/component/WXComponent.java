/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.Map;

/** A native element of a page, hosted by a view of type T. */
public abstract class WXComponent<T extends View> {
    public static final String TAG = "WXComponent";
    public final WXSDKInstance instance;
    public final WXDomObject domObject;
    public final WXVContainer parent;

    public WXComponent(WXSDKInstance instance, WXDomObject domObject, WXVContainer parent) {
        this.instance = instance;
        this.domObject = domObject;
        this.parent = parent;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public WXDomObject getDomObject() {
        return domObject;
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    /**
     * Sends an element event to the page; here it is logged.
     */
    public void fireEvent(String type, Map<String, Object> params) {
        Log.i(TAG, "fireEvent " + type + " " + params);
    }
}
