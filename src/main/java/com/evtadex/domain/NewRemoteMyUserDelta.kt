/*
 * Marker2 event carrying a UserProfile, exposed as the myUserDelta property.
 */
package com.evtadex.domain

import app.model2.UserProfile
import e.a.c.util.Marker2

class NewRemoteMyUserDelta(val myUserDelta: UserProfile) : Marker2
