/*
 * Shows EmergencyAdvertisementView with the location and timestamp it was launched with, and
 * offers dialing plus a return that just closes the activity.
 */
package com.evtadex.sister.navigator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.model2.GeoPoint
import app.ui.fragment.EmergencyAdvertisementView
import app.ui.screen.EmergencyAdvertisementNavigator
import com.evtadex.sister.R

class EmergencyAdvertisementNavigatorImpl : BaseNavigatorImpl(), EmergencyAdvertisementNavigator {
    override fun dial(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        startActivity(intent)
    }

    override fun goToMap() = finish()

    override fun setupView() {
        // The as? cast yields null for a missing or non-GeoPoint extra, and a missing timestamp
        // becomes 0; both are forwarded under the same keys.
        val location = intent.getSerializableExtra("arg_location") as? GeoPoint
        val timestamp = intent.getLongExtra("arg_timestamp", 0)

        replaceFragment(
            R.id.fl_container,
            EmergencyAdvertisementView().apply {
                arguments = Bundle().apply {
                    putSerializable("arg_location", location)
                    putLong("arg_timestamp", timestamp)
                }
            }
        )
    }

}
