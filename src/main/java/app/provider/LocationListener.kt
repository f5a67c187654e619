/*
 * Declares callbacks for a monitoring location update, which may be null, and for stopping.
 */
package app.provider

import app.model2.Monitoring

interface LocationListener {
    fun onLocation(monitoring: Monitoring?)

    fun onStop()
}
