// Host stand-in for Play services' activity recognition (the Play services app is not here; the real
// client, made with an Activity, shows its "won't run without Google Play services" dialog there):
// keeps each PendingIntent that asks for activity updates and hands it the activities a run or test detects.
package standins

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.WeakHashMap

/**
 * An ActivityRecognitionClient whose requests for activity updates register their PendingIntent, with
 * its interval in ms, for the app process (one registry per Application).
 */
class ActivityRecognitionStandIn(context: Context) : ActivityRecognitionClient(context) {

    private val app = context.applicationContext

    override fun requestActivityUpdates(detectionIntervalMillis: Long, callbackIntent: PendingIntent): Task<Void> {
        registered(app)[callbackIntent] = detectionIntervalMillis
        return Tasks.forResult(null)
    }

    override fun removeActivityUpdates(callbackIntent: PendingIntent): Task<Void> {
        registered(app).remove(callbackIntent)
        return Tasks.forResult(null)
    }

    companion object {
        private val registries = WeakHashMap<Context, MutableMap<PendingIntent, Long>>()

        /** The PendingIntents registered for activity updates in [context]'s process, with their intervals. */
        fun registered(context: Context): MutableMap<PendingIntent, Long> = synchronized(registries) {
            registries.getOrPut(context.applicationContext) { LinkedHashMap() }
        }

        /** Sends [result] to each registered PendingIntent, as Play services does with a detection. */
        fun detect(context: Context, result: ActivityRecognitionResult) =
            registered(context).keys.toList().forEach {
                it.send(context, 0, Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
            }
    }
}
