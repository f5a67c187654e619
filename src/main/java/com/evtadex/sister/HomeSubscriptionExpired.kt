/*
 * Marker2 type carrying one read-only String, exposed as subscriptionId.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class HomeSubscriptionExpired(val subscriptionId: String) : Marker2
