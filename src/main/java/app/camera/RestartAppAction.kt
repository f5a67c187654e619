/*
 * Starts the AppVersionHelper.playStoreIntent intent and closes the task. If no activity can
 * handle it, falls back to webPlayStoreIntent.
 */
package app.camera

import android.content.ActivityNotFoundException

internal class RestartAppAction(private val owner: RestartLambda) : () -> Unit {

    override fun invoke() {
        try {
            owner.host.activity.startActivity(AppVersionHelper.playStoreIntent(owner.host.owner))
            owner.host.activity.finishAffinity()
        } catch (ex: ActivityNotFoundException) {
            owner.host.activity.startActivity(AppVersionHelper.webPlayStoreIntent(owner.host.owner))
            owner.host.activity.finishAffinity()
        }
    }

}
