/*
 * Local notification saying a camera, audio or location permission was lost. The constructor picks
 * the message string and a per-kind notification id and stamps the current time, and a tap opens
 * this app's system details settings.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evtadex.sister.R
import java.util.Collections

/**
 * Notifies that the app has lost its camera, audio or location permission.
 */
internal class PermissionLostNotification : TimedNotification {
    enum class PermissionKind {
        CAMERA, AUDIO, LOCATION
    }

    constructor(context: Context, kind: PermissionKind) : super(
        context, System.currentTimeMillis(),
        Collections.singletonMap(
            "message",
            context.getString(
                when (kind) {
                    PermissionKind.CAMERA -> R.string.push_alert_lost_permission_camera
                    PermissionKind.AUDIO -> R.string.push_alert_lost_permission_audio
                    PermissionKind.LOCATION -> R.string.push_alert_lost_permission_location
                }
            )
        ), when (kind) {
            // Fixed ids per kind: a repeat loss of the same permission replaces its notice, while
            // different kinds show side by side.
            PermissionKind.LOCATION -> 11
            PermissionKind.AUDIO -> 9
            PermissionKind.CAMERA -> 8
        }
    ) {
        // Set after the super call; createContentIntent reads it from show(), after construction
        // has finished.
        this.kind = kind
    }

    /**
     * Value indicating the kind of missing permission
     */
    val kind: PermissionKind

    /**
     * Posted on the deterrence alarm channel.
     */
    override fun getChannel(): NotificationChannelType {
        return NotificationChannelType.DeterrenceAlarm
    }

    override fun createContentIntent(): PendingIntent {
        // Distinct request codes keep the three kinds' PendingIntents apart, so
        // FLAG_UPDATE_CURRENT on one does not overwrite another.
        val requestCode = when (kind) {
            PermissionKind.LOCATION -> 1007
            PermissionKind.AUDIO -> 1005
            PermissionKind.CAMERA -> 1004
        }
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + context.packageName)
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
