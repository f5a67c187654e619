package com.evtadex.sister.util

import android.view.View
import android.widget.ScrollView

/** Scrolls to the bottom after [delayMillis], when the keyboard has settled. */
fun ScrollView.scrollWithDelay(delayMillis: Long = 0L) {
    postDelayed({ fullScroll(View.FOCUS_DOWN) }, delayMillis)
}
