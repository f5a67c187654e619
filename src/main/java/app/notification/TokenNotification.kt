package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.model2.MonitoringToken
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.navigator.SplashNavigatorImpl
import com.google.firebase.messaging.RemoteMessage

/**
 * Notification whose payload may carry a [MonitoringToken].
 */
internal class TokenNotification(context: Context, remoteMessage: RemoteMessage) : TimedNotification(context, remoteMessage, null) {
    /**
     * Value of the "token" push key; null when the key is absent.
     */
    public val token: String?

    override fun createContentIntent(): PendingIntent {
        // Open the screen for the token when one is present
        val intent: Intent =
            if (token != null) {
                val tokenString = token
                MonitoringToken.of(tokenString)
                SisterActivity.Companion.createMonitoringIntent(context, tokenString)
            } else {
                // Without a token fall back to the splash screen.
                SplashNavigatorImpl.createClearTopIntent(context)
            }
        // The request code is getNotificationId(), which returns a new random value on each call
        // unless a fixed id was given.
        return PendingIntent.getActivity(
            context,
            getNotificationId(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    init {
        token = remoteMessage.data["token"]
    }
}
