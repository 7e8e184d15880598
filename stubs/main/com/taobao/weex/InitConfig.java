/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {
    public final IWXImgLoaderAdapter imgAdapter;

    public InitConfig(IWXImgLoaderAdapter imgAdapter) {
        this.imgAdapter = imgAdapter;
    }

    public static class Builder {
        public IWXImgLoaderAdapter imgAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            this.imgAdapter = imgAdapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(imgAdapter);
        }
    }
}
