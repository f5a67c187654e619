/*
 * Marker2 implementation with no fields, built through a no-argument constructor.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class BillingValidationSuccessEvent: Marker2
