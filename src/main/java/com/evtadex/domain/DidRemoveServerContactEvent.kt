/*
 * Marker2 event holding the server contact list after a contact is removed.
 */
package com.evtadex.domain

import app.model2.ServerContact
import e.a.c.util.Marker2

class DidRemoveServerContactEvent(@Suppress("unused") val updatedContacts: List<ServerContact>) :
    Marker2
