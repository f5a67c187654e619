/*
 * Marker2 type storing the given String as read-only monitoringId.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeUserMonitoringsFocusChanged(val monitoringId: String) : Marker2
