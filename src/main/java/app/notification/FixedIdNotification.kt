/*
 * Push notification always posted under id 4, so each one replaces the last one shown.
 */
package app.notification

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

internal class FixedIdNotification(context: Context, remoteMessage: RemoteMessage) : TimedNotification(context, remoteMessage, null) {
    override fun getNotificationId() = 4
}
