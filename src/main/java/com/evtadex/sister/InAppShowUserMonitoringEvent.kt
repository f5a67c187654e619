/*
 * Marker2 type carrying a read-only String named monitoringId.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class InAppShowUserMonitoringEvent(val monitoringId: String) : Marker2
