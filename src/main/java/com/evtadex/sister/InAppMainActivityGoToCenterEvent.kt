/*
 * Empty Marker2 class; it defines no fields, parameters or methods.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class InAppMainActivityGoToCenterEvent : Marker2
