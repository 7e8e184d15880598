/*
 * Shows one status-bar notification that follows an app package download and then offers to
 * install it. The constructor fills a single builder with downloading texts and a placeholder
 * intent through buildNotification. showProgress and showInstallNotification change fields on that
 * same builder and post it through show. show and cancel both use the fixed id 7, so each post
 * replaces the previous notification and cancel removes it.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.quanozo.holidays.R

class DownloadNotifier(ctx: Context) {
    private val context: Context
    /**
     * Uptime in milliseconds truncated to an Int. It serves only as the request code of both
     * pending intents, not as the notification id.
     */
    private val notifyId: Int
    private val builder: NotificationCompat.Builder
    private val notificationManager: NotificationManager

    companion object {

    }

    init {
        this.context = ctx
        // On platforms with notification channels, the notification appears only if a channel with
        // the id default exists.
        builder = NotificationCompat.Builder(ctx, "default")
        notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifyId = SystemClock.uptimeMillis().toInt()

        // An intent with no action or component is the content intent while downloading.
        // showInstallNotification later replaces it with the install intent.
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val rightPendIntent = PendingIntent
                .getActivity(context, notifyId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT)
        val ticker = context.resources.getString(R.string.updating)
        val title = context.resources.getString(R.string.apk_update)
        val contentTitle = context.resources.getString(R.string.downloading)
        // The updating string becomes the ticker, apk_update the content text and downloading the
        // title. Sound, vibration and lights are all off.
        buildNotification(rightPendIntent, android.R.drawable.stat_sys_download, R.mipmap.ic_launcher,
                ticker, title, contentTitle, false, false, false)
    }

    /**
     * longticker is set as the ticker and ticker as the content text, so the argument names do not
     * match their use.
     */
    fun buildNotification(appIntent: PendingIntent, iconID: Int, largeicon: Int, longticker: String, ticker: String, contentTitle: String,
                          sound: Boolean, vibrate: Boolean, lights: Boolean) {
        builder.setContentIntent(appIntent)
        builder.setSmallIcon(iconID)
        val opt_rgb_565 = BitmapFactory.Options()
        opt_rgb_565.inPreferredConfig = Bitmap.Config.RGB_565
        opt_rgb_565.inPurgeable = true
        opt_rgb_565.inInputShareable = true
        val largeIconBt = (BitmapFactory.decodeResource(context.resources, largeicon))
        builder.setLargeIcon(largeIconBt)
        builder.setTicker(longticker)
        builder.setContentText(ticker)
        builder.setContentTitle(contentTitle)
        builder.setWhen(System.currentTimeMillis())
        // Tapping the notification dismisses it.
        builder.setAutoCancel(true)
        // 2 equals NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2)
        // Flags are ORed into a bitmask. For example, sound plus lights gives DEFAULT_SOUND or
        // DEFAULT_LIGHTS, which is 1 or 4 = 5. With all three false, 0 requests no default
        // effects.
        var defaults = 0
        if (sound) {
            defaults = defaults or Notification.DEFAULT_SOUND
        }

        if (vibrate) {
            defaults = defaults or Notification.DEFAULT_VIBRATE
        }
        if (lights) {
            defaults = defaults or Notification.DEFAULT_LIGHTS
        }
        builder.setDefaults(defaults)
    }

    internal fun show() {
        val notification = builder.build()
        notificationManager.notify(7, notification)
    }

    internal fun showInstallNotification(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        val appIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setTicker(context.resources.getString(R.string.download_finish))
        builder.setContentText(context.resources.getString(R.string.click_install))
        builder.setContentTitle(context.resources.getString(R.string.apk_down_finish))
        // Zero max and zero progress with indeterminate false removes the progress bar.
        builder.setProgress(0, 0, false)
        builder.setContentIntent(appIntent)
        show()
    }

    /**
     * The bar's max is 100, so progess is read as a percentage. For example, 42 fills the bar to
     * 42 and gives a title of the apk_have_download text followed by 42%.
     */
    internal fun showProgress(progess: Int) {
        builder.setProgress(100, progess, false)
        val longticker = context.resources.getString(R.string.apk_download)
        builder.setContentText(longticker)
        val contentTitle = context.resources.getString(R.string.apk_have_download) + progess + "%"
        builder.setContentTitle(contentTitle)
        show()
    }

    fun cancel() {
        // The id 7 matches show, so this removes whatever show last posted.
        notificationManager.cancel(7)
    }
}
