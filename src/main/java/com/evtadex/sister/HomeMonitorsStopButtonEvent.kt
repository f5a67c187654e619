/*
 * Stateless Marker2 class with a no-argument constructor and no body.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeMonitorsStopButtonEvent : Marker2
