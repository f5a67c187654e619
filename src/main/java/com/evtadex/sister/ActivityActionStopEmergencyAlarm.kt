/*
 * Marker2 implementation without members; any two instances hold identical, empty state.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionStopEmergencyAlarm : Marker2
