/*
 * Marker2 implementation holding no data and declaring no body.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeMonitorsContactsGoPremiumEvent : Marker2
