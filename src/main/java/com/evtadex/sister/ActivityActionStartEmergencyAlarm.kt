/*
 * Marker2 implementation that carries no data, with no properties or methods.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionStartEmergencyAlarm: Marker2
