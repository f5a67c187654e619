/*
 * Marker2 event for the heat map option; its isEnabled argument is not kept.
 */
package com.evtadex.domain

import e.a.c.util.Marker2

class MonitoringHeatMapOption(@Suppress("UNUSED_PARAMETER")isEnabled: Boolean) : Marker2
