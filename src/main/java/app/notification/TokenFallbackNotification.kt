/*
 * Push notification that reads an optional "token" from the push data. A tap opens the monitoring
 * screen for that token, or the splash screen when none is sent, with request code 104 either way.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.model2.MonitoringToken
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.navigator.SplashNavigatorImpl
import com.google.firebase.messaging.RemoteMessage

internal class TokenFallbackNotification(context: Context, remoteMessage: RemoteMessage) : TimedNotification(context, remoteMessage, null) {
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
        return PendingIntent.getActivity(
            context,
            104,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    init {
        // Runs after the superclass constructor; createContentIntent is called from show(), by
        // which time the token is set.
        token = remoteMessage.data["token"]
    }
}
