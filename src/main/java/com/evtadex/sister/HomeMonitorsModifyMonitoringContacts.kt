/*
 * Marker2 type holding a read-only List of ServerContactId values, serverContactIds.
 */
package com.evtadex.sister

import app.model2.ServerContactId
import e.a.c.util.Marker2

class HomeMonitorsModifyMonitoringContacts(val serverContactIds: List<ServerContactId>) : Marker2
