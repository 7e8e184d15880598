/*
 * Lets Weex pages write messages to the app log, using a numeric level to pick which Logger method
 * handles each message under the LogModule tag.
 */
package com.quanozo.holidays.module.weex.wxmodule

import app.common.log.Logger
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule

/**
 *
 * Weex 日志工具，可将 Weex 页面中的消息写入日志控制台
 *
 */
class LogModule : WXModule() {

    /**
     * 将消息输出到日志控制台
     *
     * @param msg    要输出到日志控制台的消息
     * @param level  消息级别，默认 3
     *               1-调试；2-冗余；3-信息；4-错误；5-警告；6-可视化分析
     */
    @JSMethod(uiThread = false)
    fun log(msg: String, level: Int = 3) {
        // Any level outside 1 to 6, such as 0 or 7, is logged at info, the same as the default 3.
        when (level) {
            1 -> Logger.debug(TAG, msg)
            2 -> Logger.verbose(TAG, msg)
            3 -> Logger.info(TAG, msg)
            4 -> Logger.error(TAG, msg)
            5 -> Logger.warn(TAG, msg)
            6 -> Logger.logObject(TAG, msg, "")
            else -> Logger.info(TAG, msg)
        }
    }

    companion object {
        const val TAG = "LogModule"
    }

    /**
     * Calls that pass only a message are logged at level 3, which is info.
     */
    @JSMethod(uiThread = false)
    fun log(s: String) = log(s, 3)

}
