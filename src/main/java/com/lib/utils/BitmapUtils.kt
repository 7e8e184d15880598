package com.lib.utils

import android.graphics.Bitmap
import java.io.File
import java.io.IOException

object BitmapUtils {
    /**
     * Saves the bitmap as a JPEG file, making its folders, and tells the callback whether it worked.
     */
    fun saveBitmap(bitmap: Bitmap, file: File, callback: (Boolean) -> Unit) {
        val success = try {
            file.parentFile?.mkdirs()
            // compress returns its own false without throwing; an IOException while opening or
            // writing the file also reports false.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: IOException) {
            false
        }
        callback(success)
    }
}
