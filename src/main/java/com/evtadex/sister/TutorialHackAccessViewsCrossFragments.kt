/*
 * Declares a Marker2 type holding a reference to an Android View.
 */
package com.evtadex.sister

import android.view.View
import e.a.c.util.Marker2

class TutorialHackAccessViewsCrossFragments(val view: View) : Marker2
