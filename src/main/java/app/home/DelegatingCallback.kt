/*
 * Wraps a marker callback and forwards each marker to it unchanged.
 */
package app.home

import e.a.c.util.Marker2

internal class DelegatingCallback(private val callback: (Marker2) -> Unit) : (Marker2) -> Unit {
    override fun invoke(marker: Marker2) {
        callback(marker)
    }
}
