/*
 * Marker2 type exposing a single read-only Contact through the serverContact property.
 */
package com.evtadex.sister

import app.model2.Contact
import e.a.c.util.Marker2

class HomeMonitorsContactsAddEvent(val serverContact: Contact) : Marker2
