/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
