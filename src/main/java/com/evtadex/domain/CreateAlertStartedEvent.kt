/*
 * Marker2 event for an alert being started; its alertTime argument is not stored.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class CreateAlertStartedEvent(@Suppress("UNUSED_PARAMETER")alertTime: Long) : Marker2
