/*
 * Marker2 type with no payload; receivers can only check its class.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ActivityActionSubscriptionExpired: Marker2
