/*
 * Marker2 type declaring no members; instances carry nothing beyond type.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeMonitorsStopCancelStopEvent : Marker2
