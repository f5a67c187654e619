/*
 * Reports whether an accessibility service from this app's own package is enabled. It reads the
 * system's secure list of enabled services, splits it on ':', and compares the part of each entry
 * before '/' with the package name.
 */
package app.alarm.provider

import android.content.Context
import android.provider.Settings
import app.provider.AvailabilityCheck

class AccessibilityStateProvider(
    private val context: Context
) :
    AvailabilityCheck {
    override fun isAvailable(): Boolean {
        val enabledAccessibilityServices = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        )
        // The setting can be null when no service is enabled; that case and the no-match case both
        // return false.
        if (enabledAccessibilityServices != null) {
            val serviceNames = enabledAccessibilityServices.split(':')
            if (serviceNames.isNotEmpty()) {
                for (element in serviceNames) {
                    if (element.split('/')[0] == context.packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
