package com.evtadex.sister.widgets

import android.app.Application
import android.app.IntentService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the app's intent services started so far, as the system would (the widgets hand their taps to them). */
@Suppress("UNCHECKED_CAST")
fun runIntentServices(app: Application) {
    while (true) {
        val intent = shadowOf(app).nextStartedService ?: return
        val type = Class.forName(intent.component!!.className)
        if (IntentService::class.java.isAssignableFrom(type)) {
            Robolectric.buildIntentService(type as Class<IntentService>, intent).create().handleIntent()
        }
    }
}
