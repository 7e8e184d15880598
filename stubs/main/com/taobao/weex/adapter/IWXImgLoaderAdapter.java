/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex.adapter;

import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/** Loads the images of a page. */
public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
