/*
 * Marker2 event for an emergency alarm change; its isActive argument is not stored.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class EmergencyAlarmChangedEvent(@Suppress("UNUSED_PARAMETER") isActive: Boolean) : Marker2
