/*
 * Marker2 implementation with no data, identified solely by its class.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class InAppMainActivityGoToRightEvent : Marker2
