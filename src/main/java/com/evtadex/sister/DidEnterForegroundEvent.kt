/*
 * Marker2 type built from a Long timestamp; the class body is empty.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class DidEnterForegroundEvent(timestamp: Long) : Marker2
