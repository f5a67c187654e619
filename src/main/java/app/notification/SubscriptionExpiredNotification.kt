/*
 * Push notification whose tap opens SisterActivity's MVI intent with the subscriptionExpired
 * action; the request code is fixed at 1003, while the notification id stays TimedNotification's
 * random one.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import com.evtadex.sister.SisterActivity
import com.google.firebase.messaging.RemoteMessage

internal class SubscriptionExpiredNotification(context: Context, remoteMessage: RemoteMessage) : TimedNotification(context, remoteMessage, null) {
    override fun createContentIntent(): PendingIntent {
        return PendingIntent.getActivity(
            context,
            1003,
            SisterActivity.Companion.createMviIntent(context).apply { action = "com.evtadex.sister.action.subscriptionExpired" },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
