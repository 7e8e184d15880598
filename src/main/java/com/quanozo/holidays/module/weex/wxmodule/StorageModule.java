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
    public final void getData(String str, String str2, JSCallback jSCallback) {
        Intrinsics.checkParameterIsNotNull(str, "key");
        Intrinsics.checkParameterIsNotNull(str2, "defaultValue");
        Intrinsics.checkParameterIsNotNull(jSCallback, "callback");
        Object obj = SharedPrefs.get(App.getInstance(), str, str2);
        if (Intrinsics.areEqual("token", str)) {
            RequestHeaders.INSTANCE.setAccessToken(obj.toString());
        }
        jSCallback.invoke(obj);
    }

    @JSMethod()
    public final void removeData(String str) {
        Intrinsics.checkParameterIsNotNull(str, "key");
        SharedPrefs.remove(App.getInstance(), str);
    }

    ///save data

    @JSMethod()
    public final void saveData(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "key");
        Intrinsics.checkParameterIsNotNull(str2, "value");
        SharedPrefs.put(App.getInstance(), str, str2);
        if (Intrinsics.areEqual("token", str)) {
            RequestHeaders.INSTANCE.setAccessToken(str2);
        }
    }
}
