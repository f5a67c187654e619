package com.evtadex.sister

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf

/** The first added fragment whose class is named [simpleName] anywhere under [activity]'s fragment managers, or null. */
fun findFragment(activity: Activity, simpleName: String): Fragment? {
    fun search(manager: FragmentManager): Fragment? {
        for (fragment in manager.fragments) {
            if (fragment.javaClass.simpleName == simpleName && fragment.isAdded) return fragment
            search(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }
    return search((activity as FragmentActivity).supportFragmentManager)
}

/** Skips the first-use tutorial that covers the map on a new account's first visit, as the user would. */
fun skipTutorial(activity: Activity) {
    findFragment(activity, "TutorialView")?.requireView()?.findViewById<View>(R.id.tvSkip)?.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
