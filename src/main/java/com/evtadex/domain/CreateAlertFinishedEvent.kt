/*
 * Marker2 event carrying the Result of creating an EmergencyAlert and its alertTime.
 */
package com.evtadex.domain

import app.model2.EmergencyAlert
import app.result.Result
import e.a.c.util.Marker2

class CreateAlertFinishedEvent(val result: Result<EmergencyAlert>, val alertTime: Long) : Marker2
