package com.lib.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    /**
     * Whether the app of that package, WeChat unless another is named, is installed.
     */
    fun isAppInstalled(context: Context, packageName: String = "com.tencent.mm"): Boolean = try {
        // Flags 0 requests no extra package data; only whether the lookup throws matters.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
