/*
 * Gives Weex pages JS-callable navigation actions: closing the current screen, setting its
 * activity result, and opening main, web or Weex screens. Each method asks ActivityTracker for the
 * current activity at call time. When the tracker reports none, no navigation happens. openNative
 * chooses a target by name. Its Weex route, like the one- and two-argument openWeex overloads,
 * ends in the three-argument openWeex, which hands the url, extras string and request code to the
 * Weex launcher.
 */
package com.quanozo.holidays.module.weex.wxmodule

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.quanozo.holidays.MainActivity
import com.quanozo.holidays.app.App
import com.quanozo.holidays.module.web.WebActivity
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import app.common.util.ActivityTracker
import app.common.log.Logger
import weex.page.WeexBaseActivity

/**
 * 导航模块，功能：跳转原生界面
 */
class NavigatorModule : WXModule() {

    /**
     * 弹出当前界面
     */
    @JSMethod
    fun pop() {
        // The activity finished is whichever one the tracker reports at this moment, and with none
        // reported nothing happens.
        val activity = ActivityTracker.getCurrentActivity()
        activity?.finish()
    }

    /**
     * 设置ActivityForResult 回调数据
     * @param key 本次回调的key
     * @param params 本次回调的数据
     * @param resCode 本次回调的结果Code
     */
    @JSMethod
    fun setResult(key: String?, params: String?, resCode: Int) {
        Logger.log(
            "$TAG.setResult() called with: key = [$key], params = [$params], resCode = [$resCode]"
        )
        val activity = ActivityTracker.getCurrentActivity()
        val intent = Intent()
        // A receiving activity must read these exact extra keys, "result_parmas" and "result_key",
        // to get the values back.
        intent.putExtra("result_parmas", params)
        intent.putExtra("result_key", key)
        if (resCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK, intent)
        } else {
            activity?.setResult(resCode, intent)
        }
    }


    /**
     * 调用原生界面
     */
    @JSMethod
    fun openNative(name: String?, extras: String?) {
        Logger.log(TAG, "openNative() called with: name = [$name], extras = [$extras]")
        // A null or empty name shows a long toast and returns before extras are parsed or any
        // activity is looked up.
        if (name.isNullOrEmpty()) {
            Toast.makeText(
                App.getInstance(),
                "openNative 方法调用方式出错，name不要为空",
                Toast.LENGTH_LONG
            )
                .show()
            return
        }

        // jsonObject may be null, so the branches below read it with ?. and return when the needed
        // url is absent.
        val jsonObject = JSON.parseObject(extras)
        val activity = ActivityTracker.getCurrentActivity() ?: return
        // Names other than these three, and targets without a url, are ignored without feedback.
        when (name) {
            "index" -> {
                MainActivity.companion.startMain(activity)
            }

            "WebView" -> {
                WebActivity.Companion().start(activity, jsonObject?.getString("url") ?: return)
            }

            "weex" -> {
                val url = jsonObject?.getString("url") ?: return
                val params = jsonObject.getString("extras") ?: ""
                // The nested "extras" string is forwarded unparsed ("" when absent), and this path
                // always uses request code 1.
                openWeex(url, params, 1)
            }
        }
    }

    /**
     * These overloads give JS callers shorter forms; each fills in "" for extras and 1 for the
     * request code.
     */
    @JSMethod
    fun openWeex(url: String) {
        openWeex(url, "")
    }

    @JSMethod
    fun openWeex(url: String, extras: String) {
        openWeex(url, extras, 1)
    }


    /**
     * 打开Weex界面
     */
    @JSMethod
    fun openWeex(url: String, extras: String = "", reqCode: Int = 1) {
        Logger.log(
            TAG,
            "openWeex() called with: url = [$url], extras = [$extras], reqCode = [$reqCode]"
        )
        // reqCode passes through unchanged to the launcher together with the unparsed extras
        // string.
        val topActivity = ActivityTracker.getCurrentActivity()
        if (topActivity != null) {
            WeexBaseActivity.launcher.open(topActivity, url, extras, reqCode)
        }
    }

    companion object {
        const val TAG = "NavigatorModule"
    }
}
