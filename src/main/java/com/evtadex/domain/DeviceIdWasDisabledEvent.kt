/*
 * Marker2 event for a disabled device id; its message argument is not kept.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class DeviceIdWasDisabledEvent(@Suppress("UNUSED_PARAMETER")message: String) : Marker2
