/*
 * Runs one APK update from download to install prompt. start optionally shows a blocking dialog,
 * then downloads the file with an HTTP client whose progress is posted to the UI thread and
 * through showProgress. On success onDownloaded swaps the progress for an install notification and
 * starts the installer, asking for install permission first when it is missing. On error the
 * dialog and notification are cleared and a toast is shown.
 */
package com.app.core.weex.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.download.DownloadClient
import app.http.HttpClientFactory
import app.http.SimpleObserver
import app.notification.DownloadNotifier
import app.permission.context.ContextPermissionAdapter
import app.permission.request.PermissionRequester
import app.security.permission.PermissionRequest
import com.quanozo.holidays.R
import com.quanozo.holidays.module.update.HorizontalProgressBarWithNumber
import java.io.File

/**
 * Downloads the new APK into the app's storage with its progress in the notification (and, when
 * the update is required, in a dialog that can't be cancelled), then offers it for install.
 */
class UpdateNotification(private val activity: Activity, private val apkUrl: String, private val version: String, private val required: Boolean) {
    private val notifier = DownloadNotifier(activity)
    private var progressBar: HorizontalProgressBarWithNumber? = null
    private var progressDialog: AlertDialog? = null
    /**
     * -1 never equals a percentage, so the first progress report, even 0, is always shown.
     */
    private var lastProgress = -1

    fun start() {
        if (required) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dlg_update_progress, null)
            progressBar = view.findViewById(R.id.progressBar)
            progressDialog = AlertDialog.Builder(activity).setTitle(R.string.apk_download).setView(view).setCancelable(false).show()
        }
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // internal files directory is used.
        val dir = activity.getExternalFilesDir(null) ?: activity.filesDir
        // The percentage is computed in Long before toInt, so 512 of 2048 bytes gives 25. A total
        // of 0 or less means the length is unknown, and nothing is shown.
        val client = HttpClientFactory.INSTANCE.createClientWithProgress(null, 30000L) { loaded, total, _ ->
            if (total > 0) activity.runOnUiThread { showProgress((loaded * 100 / total).toInt()) }
        }
        DownloadClient.instance
                .setDownloadUrl(apkUrl)
                .setDestFile(File(dir, "update_$version.apk"))
                .setHttpClient(client)
                .download(SimpleObserver<File> { apk -> onDownloaded(apk) }.setOnError {
                    progressDialog?.dismiss()
                    notifier.cancel()
                    Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show()
                })
    }

    private fun showProgress(progress: Int) {
        // Many byte callbacks map to the same percent, so repeats are dropped before the
        // notification and bar are touched.
        if (progress == lastProgress) return
        lastProgress = progress
        notifier.showProgress(progress)
        progressBar?.progress = progress
    }

    private fun onDownloaded(apk: File) {
        progressDialog?.dismiss()
        val uri = Uri.fromFile(apk)
        notifier.showInstallNotification(uri)
        val permission = ContextPermissionAdapter(activity)
        if (permission.isInstallAllowed) {
            install(uri)
        } else {
            // The install is retried only when the user comes back from the request and only if
            // permission is granted then. A refusal leaves just the install notification.
            val requester = PermissionRequester(permission)
            requester.listener = PermissionRequest.Listener {
                if (permission.isInstallAllowed) install(uri)
            }
            requester.start()
        }
    }

    private fun install(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
