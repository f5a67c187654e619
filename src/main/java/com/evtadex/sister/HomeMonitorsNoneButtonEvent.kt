/*
 * Marker2 implementation without constructor parameters, fields or methods.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeMonitorsNoneButtonEvent : Marker2
