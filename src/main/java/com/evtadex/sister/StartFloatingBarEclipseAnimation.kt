/*
 * Declares a Marker2 type carrying a single Long start time.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class StartFloatingBarEclipseAnimation(val startTime: Long) : Marker2
