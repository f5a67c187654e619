/*
 * Marker2 type wrapping one String, readable afterwards as monitoringId.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeUserMonitoringsTouched(val monitoringId: String) : Marker2
