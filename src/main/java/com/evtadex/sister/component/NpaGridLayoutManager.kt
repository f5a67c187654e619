/*
 * A grid layout manager with the same two constructors as GridLayoutManager, which differs only in
 * reporting no support for predictive item animations.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

class NpaGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    /**
     * Disable predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        // Returning false makes RecyclerView use simple item animations instead of predictive
        // ones.
        return false
    }
}
