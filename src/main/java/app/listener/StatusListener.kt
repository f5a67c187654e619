/*
 * Declares a listener that exposes whether it is active and receives update notifications.
 */
package app.listener

interface StatusListener {
    val isActive: Boolean

    fun onUpdate()
}
