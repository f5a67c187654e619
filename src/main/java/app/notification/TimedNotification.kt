/*
 * Builds and posts a notification from push data: the message becomes both the short and expanded
 * text, the app name the title, and the push timestamp its shown time. show() takes the channel,
 * content intent and notification id from three overridable methods, which subclasses change. The
 * id passed at construction is used when non-null; otherwise getNotificationId draws a random one.
 */
package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import com.evtadex.sister.R
import com.evtadex.sister.navigator.SplashNavigatorImpl
import com.google.firebase.messaging.RemoteMessage
import java.util.Random
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/**
 * Notification showing the push message at the push's timestamp.
 * Subclasses may change the channel, the id and the content intent.
 */
open class TimedNotification : BaseNotification {
    private val timestamp: Long
    protected open fun getNotificationId(): Int {
        // The given id, else a random one of at least 20
        val fixedId = this.notificationId
        if (fixedId != null) {
            return fixedId
        }
        val random = Random()
        var id = random.nextInt()
        // Redraws until the value is at least 20. For example, -5 or 7 are rejected and 37 is
        // returned. The fixed ids used by subclasses (4, 8, 9, 11) are all below 20, so they never
        // clash.
        while (id < 20) {
            id = random.nextInt()
        }
        return id
    }

    override fun show() {
        val appName = context.resources.getString(R.string.app_name)
        val channelId = getChannel().channelId
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        // 16 is Notification.FLAG_AUTO_CANCEL
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_push)
        // 3 is DEFAULT_SOUND | DEFAULT_VIBRATE.
        notificationBuilder.setDefaults(3)
        notificationBuilder.setLights(ContextCompat.getColor(context, R.color.primary_purple), 300, 300)
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.primary_purple))
        notificationBuilder.setContentTitle(appName)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_push)
        notificationBuilder.setContentText(message)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(message)
        notificationBuilder.setStyle(bigTextStyle)
        notificationBuilder.setContentIntent(createContentIntent())
        // Shows the push's sent time, not the time the notification is posted.
        notificationBuilder.setWhen(timestamp)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(getNotificationId(), notificationBuilder.build())
    }
    /**
     * Channel the notification is posted on; subclasses may override it.
     */
    protected open fun getChannel(): NotificationChannelType {
        return NotificationChannelType.Generic
    }

    protected open fun createContentIntent(): PendingIntent {
        // With no fixed id, this call and the one in show() each draw their own random value, so
        // the request code and the notification id differ.
        return PendingIntent.getActivity(
            context,
            getNotificationId(),
            SplashNavigatorImpl.createClearTopIntent(context),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    constructor(context: Context, timestamp: Long, pushData: Map<String, String?>, notificationId: Int?) : super(context, pushData) {
        this.timestamp = timestamp
        this.notificationId = notificationId
    }

    constructor(context: Context, remoteMessage: RemoteMessage, notificationId: Int?) : this(
        context,
        remoteMessage.sentTime,
        remoteMessage.data,
        notificationId
    )

    /**
     * Null selects a random id on each getNotificationId call.
     */
    private val notificationId: Int?
}
