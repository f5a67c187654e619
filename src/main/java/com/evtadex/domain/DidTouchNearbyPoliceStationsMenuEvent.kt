/*
 * Marker2 event with no data, raised by touching the nearby police stations menu.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class DidTouchNearbyPoliceStationsMenuEvent : Marker2
