/*
 * Marker2 type carrying one read-only String, exposed as policeStationId.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ShowPolylineToPoliceStation(val policeStationId: String) : Marker2
