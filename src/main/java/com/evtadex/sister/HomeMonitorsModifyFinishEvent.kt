/*
 * Field-free Marker2 class; every instance carries the same empty state.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeMonitorsModifyFinishEvent : Marker2
