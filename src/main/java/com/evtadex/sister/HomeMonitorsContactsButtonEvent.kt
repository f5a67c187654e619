/*
 * Marker2 type carrying a read-only List of Contact values as selectedContacts.
 */
package com.evtadex.sister

import app.model2.Contact
import e.a.c.util.Marker2

class HomeMonitorsContactsButtonEvent(val selectedContacts: List<Contact>) : Marker2
