/*
 * Empty Marker2 type whose only information is its class identity.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeMonitorsRequestCallBackToMap : Marker2
