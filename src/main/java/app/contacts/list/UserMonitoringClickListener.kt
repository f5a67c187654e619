/*
 * Keeps the adapter, entry and position for a tapped card. onClick only checks that the adapter
 * reference is non-null and starts no other action.
 */
package app.contacts.list

import android.view.View
import app.model2.MonitoringDetails
import java.util.Objects

class UserMonitoringClickListener(
    private val adapter: UserMonitoringAdapter,
    private val monitoring: MonitoringDetails, private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Objects.requireNonNull(adapter)
    }
}
