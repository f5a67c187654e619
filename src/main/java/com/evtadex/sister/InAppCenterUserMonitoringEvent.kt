/*
 * Marker2 type exposing the constructor's String through the monitoringId property.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class InAppCenterUserMonitoringEvent(val monitoringId: String) : Marker2
