/*
 * Weex module that page scripts can call to close the top dialog activity. It can also forward a
 * request to open a back dialog to the launcher held by WeexBaseActivity.
 */
package com.quanozo.holidays.module.weex.wxmodule;

import android.app.Activity;

import weex.page.WeexBaseActivity;
import core.app.base.ui.BaseActivity;
import app.common.util.ActivityTracker;
import app.common.log.Logger;

import com.quanozo.holidays.module.weex.WeexDialogActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BackDialogModule extends WXModule {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "DialogModule";

    @JSMethod
    public final void dismissDialog() {
        // 确保最顶部的Activity是WeexDialogActivity 再关闭它
        Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        // Finishes the current activity only when it is a WeexDialogActivity; with no current
        // activity, or with any other type, nothing happens.
        if (currentActivity != null) {
            Activity wxActivity = null;
            if (currentActivity instanceof WeexDialogActivity) {
                wxActivity = currentActivity;
            }
            BaseActivity weexDialogActivity = (WeexDialogActivity) wxActivity;
            if (weexDialogActivity != null) {
                weexDialogActivity.finish();
            }
        }
    }

    @JSMethod()
    public final void openBackDialog(int i, String str) {
        // type must be non-null or this throws before logging; both values are passed through
        // unchanged.
        Intrinsics.checkParameterIsNotNull(str, "type");
        Logger.debug("BackDialogModule.backIsInterrupter() Param with: isInterrupter = [" + i + "], type = [" + str + "]");
        WeexBaseActivity.launcher.openBackDialog(i, str);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
