/*
 * Lets Weex pages read, write and delete values in SharedPrefs under the application instance; the
 * key "token" is also mirrored into RequestHeaders as the access token.
 */
package com.quanozo.holidays.module.weex.wxmodule;

import app.config.RequestHeaders;

import app.common.util.SharedPrefs;

import com.quanozo.holidays.app.App;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import kotlin.jvm.internal.Intrinsics;

public final class StorageModule extends WXModule {

    @JSMethod()
    public final void getData(String key, String defaultValue, JSCallback callback) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Returns the stored value or defaultValue; reading "token" also pushes the result into
        // the request headers, so a stored token is reapplied on read.
        Object obj = SharedPrefs.get(App.getInstance(), key, defaultValue);
        if (Intrinsics.areEqual("token", key)) {
            RequestHeaders.INSTANCE.setAccessToken(obj.toString());
        }
        callback.invoke(obj);
    }

    @JSMethod()
    public final void removeData(String key) {
        // Removing "token" leaves RequestHeaders as it is; only getData and saveData update it.
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPrefs.remove(App.getInstance(), key);
    }

    ///save data

    @JSMethod()
    public final void saveData(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        SharedPrefs.put(App.getInstance(), key, value);
        if (Intrinsics.areEqual("token", key)) {
            RequestHeaders.INSTANCE.setAccessToken(value);
        }
    }
}
