/*
 * Declares a Marker2 type carrying an Int index limited by SisterActivity.TabConstants.
 */
package com.evtadex.sister

import com.evtadex.sister.SisterActivity as RootActivity
import e.a.c.util.Marker2

class SwitchedToRootTabEvent(
        @RootActivity.TabConstants val index: Int
) : Marker2
