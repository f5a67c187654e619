/*
 * Marker2 event carrying a Monitoring value, exposed as the repository property.
 */
package com.evtadex.domain

import app.model2.Monitoring
import e.a.c.util.Marker2

class ReplaceMonitoringLiveRepository(val repository: Monitoring) : Marker2
