/*
 * Declares a field-less Marker2 type, identified solely by its class.
 */
package com.evtadex.sister

import e.a.c.util.Marker2

class TutorialOpenSubscriptions : Marker2
