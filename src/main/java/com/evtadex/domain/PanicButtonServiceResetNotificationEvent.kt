/*
 * Marker2 event for a notification reset; its timestamp argument is not stored.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class PanicButtonServiceResetNotificationEvent(
    @Suppress("UNUSED_PARAMETER")timestamp: Long
) : Marker2
