/*
 * Scales RecyclerView children by their distance from the middle of the list's main axis, and
 * publishes which positions sit near that middle. Every scroll along the configured orientation
 * ends in applyZoomToChildren, and so does every layout pass. That method rescales all attached
 * children. It also pushes a FocusedItem into focusedItems for each child inside the zoom zone.
 */
package com.evtadex.sister.presenter.adapter.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.live.DistinctLiveData
import kotlin.math.abs
import kotlin.math.min

// Fancy zoomed layout manager that automatically zooms the center item in the recyclerview.
class CenterZoomLayoutManager : LinearLayoutManager {
    val focusedItems: DistinctLiveData<FocusedItem> = DistinctLiveData()
    /**
     * Children at or beyond the zone edge shrink by this amount, down to scale 0.7.
     */
    private val shrinkFactor: Float = 0.3f
    internal var centerRatio = 0.9f // Ratio of the screen's vertical center that will have items zoomed.

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Scale falls linearly from 1 at the centre to maxScale, which is 0.7, at maxOffset. For
     * example, a vertical list 1000 px high gives screenCenter 500 and maxOffset 450. A child at y
     * 100 with height 200 has its centre at 200, so offset is 300. That gives a ratio of 0.667, a
     * scale of 1 - 0.3 × 0.667 = 0.8, and a focus strength of 0.333.
     */
    fun applyZoomToChildren(): Unit {
        val vertical = orientation == LinearLayoutManager.VERTICAL
        val screenCenter = ((if (vertical) height else width) / 2.0F)
        val maxOffset = centerRatio * screenCenter
        val maxScale = 1.0F - shrinkFactor
        for (i in 0 until childCount) {
            val view = getChildAt(i)!!
            val viewPos = if (vertical) view.y else view.x
            val viewSize = if (vertical) view.height else view.width
            val childCenter = viewSize / 2.0F + viewPos
            val offset = min(maxOffset, abs(screenCenter - childCenter))
            val offsetRatio = (offset - 0) / (maxOffset - 0) // [0.0, 1.0]
            val scale = 1 + (maxScale - 1) * offsetRatio // [maxScale, 1]
            view.scaleX = scale
            view.scaleY = scale

            // Notify live data about new focused item
            if (offset != maxOffset) {
                focusedItems.update(FocusedItem(position = getPosition(view), strength = (1 - offsetRatio)))
            }
        }
    }

    data class FocusedItem(val position: Int, val strength: Float)

    /**
     * When the manager is vertical this returns 0 without scrolling or rescaling, so horizontal
     * drags never move a vertical list.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            applyZoomToChildren()
            return scrolled
        } else {
            return 0
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (orientation == LinearLayoutManager.VERTICAL) {
            val scrolled = if (orientation == LinearLayoutManager.HORIZONTAL) 0 else super.scrollVerticallyBy(dy, recycler, state)
            applyZoomToChildren()
            return scrolled
        } else {
            return 0
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Scrolling by zero moves nothing, but it runs the zoom pass on the freshly laid-out
            // children, so they are scaled before any user scroll.
            scrollVerticallyBy(0, recycler, state)
        } else {
            scrollHorizontallyBy(0, recycler, state)
        }
    }
}
