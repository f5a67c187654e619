/*
 * Marker2 implementation storing the given Contact as read-only serverContact.
 */
package com.evtadex.sister

import app.model2.Contact
import e.a.c.util.Marker2

class HomeMonitorsRequestCallSuccess(val serverContact: Contact) : Marker2
