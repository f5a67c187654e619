/*
 * Marker2 type carrying one Contact, exposed as the serverContact property.
 */
package com.evtadex.sister

import app.model2.Contact
import e.a.c.util.Marker2

class HomeMonitorsRequestCallEndContactMonitoring(val serverContact: Contact) : Marker2
