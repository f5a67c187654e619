/*
 * Builds a WebView from a context made with an empty Configuration, turns on forced dark rendering
 * when that context reports night mode on Android 10 or later, and logs and consumes long presses.
 */
package com.evtadex.sister.component

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.container.FirebaseTrackerImpl

/**
 * WebView created from a fresh configuration context, with forced dark rendering in night mode.
 */
class LollipopFixedWebView(context: Context, attrs: AttributeSet?) :
    WebView(context.createConfigurationContext(Configuration()), attrs) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The mode is read from this view's own context, which is the configuration context
            // passed to the superclass, not the constructor argument.
            val currentUiMode = this.context.resources.configuration.uiMode
            val isNightMode =
                (currentUiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

            if (isNightMode) {
                isForceDarkAllowed = true

                // The settings-level force dark is applied only when the WebView reports
                // FORCE_DARK support, while the view-level flag above is set either way.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                }
            }
        }
    }

    override fun performLongClick(): Boolean {
        FirebaseTrackerImpl.getTracker().log("LollipopFixedWebView", "Long press disabled!")
        // Returning true marks the long click as handled, so default long-press handling does not
        // run.
        return true
    }
}
