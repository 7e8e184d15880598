/*
 * Weex module that shows and hides a single loading dialog over the current activity and sets that
 * activity's title. The dialog lives in a static field, so every module instance shares it, and
 * closeLoading dismisses whichever one showLoading opened last.
 */
package com.quanozo.holidays.module.weex.wxmodule;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.imageupload.LoadingDialog;
import app.common.util.ActivityTracker;

import com.quanozo.holidays.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewModule extends WXModule {
    public static final Companion Companion = new Companion(null);
    @SuppressLint("StaticFieldLeak")
    public static LoadingDialog loadingDlg = null;

    @JSMethod()
    public final void closeLoading() {
        loadingDlgDismiss();
    }

    public final void loadingDlgDismiss() {
        // Dismisses and forgets the shared dialog; calling it with no dialog does nothing.
        if (loadingDlg != null) {
            LoadingDialog loadingDialog = loadingDlg;
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
            loadingDlg = null;
        }
    }

    @JSMethod()
    public final void setTitle(String str) {
        Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        if (currentActivity != null) {
            // A null title restores the app name; an empty string is applied as given.
            currentActivity.setTitle(str == null ? currentActivity.getString(R.string.app_name) : str);
        }
    }

    @JSMethod()
    public final void showLoading(String str) {
        // Null or empty text uses the default loading message.
        if (str == null || str.length() == 0) {
            str = "数据加载中...";
        }
        if (ActivityTracker.INSTANCE.getCurrentActivity() != null) {
            // Any open dialog is closed first, so at most one is shown; with no current activity,
            // nothing is shown or closed.
            loadingDlgDismiss();
            if (loadingDlg == null) {
                Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
                if (currentActivity != null) {
                    LoadingDialog loadingDialog = new LoadingDialog(currentActivity, str);
                    loadingDialog.showDialog();
                    loadingDlg = loadingDialog;
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
