/*
 * Reuses PasswordCustomInput unchanged under a separate type.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet

class FirebaseCodeCustomInput(context: Context, attrs: AttributeSet) : PasswordCustomInput(context, attrs)
