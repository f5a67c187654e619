/*
 * Marker2 type that carries the Exception passed in, readable as error.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class BillingValidationFailureEvent(val error: Exception): Marker2
