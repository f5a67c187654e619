/*
 * Argument-free Marker2 implementation whose meaning rests entirely on its type.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionUpdateMonitoringList: Marker2
