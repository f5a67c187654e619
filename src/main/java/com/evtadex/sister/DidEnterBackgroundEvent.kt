/*
 * Marker2 type whose constructor takes a Long timestamp and declares no properties.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class DidEnterBackgroundEvent(timestamp: Long) : Marker2
