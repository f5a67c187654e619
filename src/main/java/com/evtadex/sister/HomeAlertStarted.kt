/*
 * Memberless Marker2 implementation, distinguishable from other Marker2 types only by class.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeAlertStarted : Marker2
