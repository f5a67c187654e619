/*
 * Empty Marker2 class; it offers no state or methods for callers.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class DebugRefreshInviteTutorialState : Marker2
