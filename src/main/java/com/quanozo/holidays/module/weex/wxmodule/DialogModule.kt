package com.quanozo.holidays.module.weex.wxmodule

import weex.page.WeexBaseActivity
import app.common.util.ActivityTracker
import app.common.log.Logger
import com.quanozo.holidays.module.weex.WeexDialogActivity
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule

/**
 * Weex Dialog 管理模块，用于打开或关闭 Weex Dialog
 *
 */
class DialogModule : WXModule() {

    /**
     * 打开一个 Weex Dialog
     *
     * @param url      打开 Dialog 的 URL 地址
     * @param extras   附加参数
     * @param reqCode  请求码
     */
    @JSMethod
    fun openDialog(url: String, extras: String, reqCode: Int = 1) {
        Logger.log("DialogModule.openDialog() called with: url = [$url], extras = [$extras], reqCode = [$reqCode]")
        // When no activity is tracked as current, the call does nothing and no dialog opens.
        ActivityTracker.getCurrentActivity()?.let { activity ->
            WeexBaseActivity.launcher.openDialog(activity, url, extras, reqCode)
        }
    }

    /**
     * 关闭 Weex Dialog
     */
    @JSMethod
    fun dismissDialog() {
        // Only finishes the current activity when it is a WeexDialogActivity, so calling this from
        // a normal page never closes that page.
        ActivityTracker.getCurrentActivity()?.let { activity ->
            ((activity as? WeexDialogActivity)?.finish())
        }
    }

    /**
     * 打开弹窗
     *
     * @param isInterrupter    是否拦截
     * @param type             弹窗类型
     */
    @JSMethod
    fun openBackDialog(isInterrupter: Int, type: String) {
        // Logged at warn level, unlike openDialog, so the parameters show up even when lower
        // levels are filtered out.
        Logger.warn("DialogModule.openBackDialog() Param with: isInterrupter = [$isInterrupter], type = [$type]")
        WeexBaseActivity.launcher.openBackDialog(isInterrupter, type)
    }

    companion object {
        const val TAG = "DialogModule"
    }
}
