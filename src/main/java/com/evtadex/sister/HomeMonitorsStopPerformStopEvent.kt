/*
 * Memberless Marker2 implementation created through its default no-argument constructor.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeMonitorsStopPerformStopEvent : Marker2
