/*
 * Stateless Marker2 implementation; it declares no properties, so it holds nothing.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class BillingDebugAcknowledgePendingEvent: Marker2
