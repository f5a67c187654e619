/*
 * Marker2 type wrapping one Contact, readable afterwards as serverContact.
 */
package com.evtadex.sister

import app.model2.Contact
import e.a.c.util.Marker2

class HomeMonitorsContactsRemoveEvent(val serverContact: Contact) : Marker2
