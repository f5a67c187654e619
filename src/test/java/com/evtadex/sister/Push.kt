package com.evtadex.sister

import android.os.Bundle
import android.os.Looper
import com.evtadex.sister.services.realtime.PushService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Hands [data] to the app's push service as FCM does, sent [sentAgoMillis] ago, and idles the main looper. */
fun deliverPush(data: Map<String, String>, sentAgoMillis: Long = 0) {
    val bundle = Bundle().apply {
        data.forEach { (key, value) -> putString(key, value) }
        putLong("google.sent_time", System.currentTimeMillis() - sentAgoMillis)
    }
    Robolectric.buildService(PushService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Idles the main looper until [done] holds or [StartRun.WAIT_MILLIS] pass (background work hands its results back through it). */
fun waitFor(done: () -> Boolean): Boolean {
    val until = System.currentTimeMillis() + StartRun.WAIT_MILLIS
    while (!done() && System.currentTimeMillis() < until) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return done()
}
