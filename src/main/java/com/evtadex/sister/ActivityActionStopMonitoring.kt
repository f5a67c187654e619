/*
 * Bodiless class implementing Marker2; construction takes no arguments and stores nothing.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionStopMonitoring: Marker2
