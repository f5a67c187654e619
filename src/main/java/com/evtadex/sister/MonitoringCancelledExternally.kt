/*
 * Marker2 type whose constructor takes a String and declares no properties.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class MonitoringCancelledExternally(monitoringId: String) : Marker2
