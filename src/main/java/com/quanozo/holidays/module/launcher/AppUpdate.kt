package com.quanozo.holidays.module.launcher

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * The answer of update/check-update: the app's own entry, which the splash skips, and the Weex
 * bundle's.
 */
@Keep
data class AppUpdate(val app: JsonObject?, val weex: WeexUpdate)
