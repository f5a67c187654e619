/*
 * Memberless type implementing Marker2; only its class distinguishes one instance from another.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionAddMonitoringContact: Marker2
