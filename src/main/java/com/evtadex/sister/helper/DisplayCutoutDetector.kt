/*
 * Tracks the top and bottom insets of a single root view and publishes them as LiveData. For each
 * edge it takes the larger of the system-window inset and the display-cutout safe inset. attach
 * installs this object as the view's insets listener and as a lifecycle observer, and onStop
 * removes both, so attach must be called again to resume tracking. Only the top inset is exposed
 * through unreadCount.
 */
package com.evtadex.sister.helper

import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import app.data.live.DistinctLiveData
import app.container.FirebaseTrackerImpl
import app.camera.UnreadCountSource
import kotlin.math.max

class DisplayCutoutDetector : DefaultLifecycleObserver, UnreadCountSource, OnApplyWindowInsetsListener {

    private val topInset = DistinctLiveData<Int>()

    private val bottomInset = DistinctLiveData<Int>()

    private var attachedView: View? = null

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Worked example: a 24px status bar under an 80px cutout gives max(24, 80) = 80. Below API
        // P, or with no cutout, the cutout side counts as 0.
        topInset.value = max(insets.systemWindowInsetTop, insets.getDisplayCutout()?.let { displayCutout ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                displayCutout.safeInsetTop
            } else {
                0
            }
        } ?: 0)
        bottomInset.value = max(insets.systemWindowInsetBottom, insets.getDisplayCutout()?.let { displayCutout ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                displayCutout.safeInsetBottom
            } else {
                0
            }
        } ?: 0)
        FirebaseTrackerImpl.tracker.debug(TAG, "Updated insets top ${topInset.value} bottom ${bottomInset.value}")
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    fun attach(lifecycle: Lifecycle, rootView: View) {
        // Only one view can be tracked at a time. A second attach before onStop throws
        // IllegalStateException with both views named.
        check(attachedView == null) {
            "wanted $rootView but already listening to view $attachedView"
        }
        attachedView = rootView
        ViewCompat.setOnApplyWindowInsetsListener(rootView, this)
        lifecycle.addObserver(this)
    }

    override fun unreadCount(): LiveData<Int> {
        return topInset
    }

    override fun onStop(owner: LifecycleOwner) {
        attachedView?.let { v ->
            attachedView = null
            // Clearing the listener stops further inset updates from reaching this detector after
            // the lifecycle stops.
            ViewCompat.setOnApplyWindowInsetsListener(v, null)
        }
        owner.lifecycle.removeObserver(this)
    }

    companion object {

        private const val TAG = "DisplayCutoutDetector"

    }
}
