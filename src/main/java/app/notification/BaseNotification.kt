/*
 * Base for posted notifications: a subclass gets the context and push data, keeps the push's
 * "message" value and builds the notification in show(). The companion's createChannel registers a
 * notification channel with the system, apart from any instance.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import com.evtadex.sister.R

/**
 * Abstracts instances of a notification.
 */
abstract class BaseNotification {
    /** Builds and posts the notification.  */
    abstract fun show()

    val message: String?

    protected var context: Context

    // CONSTRUCTION
    protected constructor(mContext: Context, pushData: Map<String, String?>) {
        this.context = mContext
        // Null when the push data has no "message" key or maps it to null.
        message = pushData["message"]
    }

    companion object {
        @Suppress("SameParameterValue")
        fun createChannel(
            context: Context, id: String, name: String, description: String,
            importance: Int, isSilent: Boolean = false
        ) {
            val channel = NotificationChannel(id, name, importance)
            channel.description = description
            channel.enableLights(true)
            channel.lightColor = context.getColor(R.color.colorPrimary)
            channel.enableVibration(true)
            channel.setShowBadge(true)
            // A silent channel swaps the default sound for the bundled silence resource and uses
            // the shared NotificationDefaults vibration pattern.
            if (isSilent) {
                val soundUri =
                    Uri.parse("android.resource://${context.packageName}/${R.raw.silence}")
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                channel.setSound(soundUri, audioAttributes)
                channel.vibrationPattern = NotificationDefaults.vibrationPattern
            }
            val notificationManager =
                context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            // The system fixes a channel's sound, vibration and importance once its id exists, so
            // a later call with the same id cannot change them.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
