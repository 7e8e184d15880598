/*
 * Holds a bundle update: URL, md5, version, script count, minimum supported version.
 */
package com.quanozo.holidays.module.launcher

import androidx.annotation.Keep

@Keep
data class WeexUpdate(val url: String, val md5: String, val version: Int, val jsCount: Int, val minSupportVersion: Int)
