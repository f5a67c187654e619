/*
 * Implements Marker2 with no fields, so its class is all it conveys.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionShowMonitoringLastRemoval: Marker2
