/*
 * Marker2 implementation that carries a single monitoringId String property.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeUserMonitoringsOpenedCard(val monitoringId: String) : Marker2
