/*
 * Marker2 event for an updated server contact; the contact itself is not stored.
 */
package com.evtadex.domain

import app.model2.ServerContact
import e.a.c.util.Marker2

class DidUpdateServerContactEvent(@Suppress("UNUSED_PARAMETER")updatedContact: ServerContact) :
    Marker2
