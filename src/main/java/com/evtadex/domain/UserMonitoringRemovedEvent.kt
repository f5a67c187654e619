/*
 * Marker2 event for a removed monitoring; its monitoringId argument is not stored.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class UserMonitoringRemovedEvent(@Suppress("UNUSED_PARAMETER")monitoringId: String) : Marker2
