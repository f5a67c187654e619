/*
 * Marker2 event carrying the MyUser who has just logged in.
 */
package com.evtadex.domain

import app.model2.MyUser
import e.a.c.util.Marker2

class DidLogInEvent(val user: MyUser) : Marker2
