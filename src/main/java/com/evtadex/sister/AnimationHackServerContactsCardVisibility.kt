/*
 * Marker2 type carrying one read-only Boolean, exposed as the visible property.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class AnimationHackServerContactsCardVisibility(val visible: Boolean): Marker2
