/*
 * Empty Marker2 type: no constructor parameters, fields or behaviour of its own.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionStartMonitoring: Marker2
