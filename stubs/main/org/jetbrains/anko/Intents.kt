/*
 * A small replacement of the Anko members the app calls (Anko is not served by any registry):
 * written from its callers here.
 */
package org.jetbrains.anko

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the SMS composer for the number with the text; false when no app can send it.
 */
fun Context.sendSMS(number: String, text: String = ""): Boolean = try {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("sms:$number"))
    intent.putExtra("sms_body", text)
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    // Only ActivityNotFoundException gives false here, whereas Anko catches any Exception.
    false
}
