/*
 * Field-free Marker2 implementation with an empty body and default constructor.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class ReferralPointsChanged : Marker2
