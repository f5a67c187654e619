/*
 * Opens the system accessibility settings from the presenter's host activity, launched in a new
 * task.
 */
package app.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import app.domain.Logger2
import com.evtadex.sister.SisterApplication
import app.extensions.stackTraceString

class OpenAccessibilitySettings(val owner: StopMonitoringCallback) : Function0<Unit> {
	override fun invoke() {
		val context = owner.presenterHolder.presenter.hostActivity
		try {
			val settingsIntent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
			settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			context.startActivity(settingsIntent)
		} catch (error: ActivityNotFoundException) {
			SisterApplication.tracker.log(Logger2.LogLevel.ERROR, error.stackTraceString, error, "AccessibilityProviderImpl")
		}
	}
}
