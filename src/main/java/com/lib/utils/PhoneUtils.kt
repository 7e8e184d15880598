package com.lib.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object PhoneUtils {
    /**
     * Opens the dialer with the number; the user places the call.
     */
    fun call(activity: Activity, phone: String) {
        // ACTION_DIAL needs no call permission, since nothing is dialled.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
