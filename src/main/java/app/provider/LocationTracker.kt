/*
 * Declares start, stop, pause and resume controls for tracking, plus a check of whether it is
 * running.
 */
package app.provider

import app.model2.Monitoring

interface LocationTracker {
    fun start(monitoring: Monitoring?)
    fun stop()
    fun pause()
    fun resume()
    fun isRunning(): Boolean
}
