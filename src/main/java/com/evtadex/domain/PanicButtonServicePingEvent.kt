/*
 * Marker2 event that exposes isActive and pingCount as read-only properties.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class PanicButtonServicePingEvent(
    @Suppress("UNUSED_PARAMETER")val isActive: Boolean,
    @Suppress("UNUSED_PARAMETER")val pingCount: Int
) : Marker2
