/*
 * Turns a grid of seven image cells into a rating control. Touches go to a FiveStarTouchListener,
 * selectStarAt maps a point to a cell index, and setRating redraws cells 1 to 5 and publishes the
 * value through stars. The rating lives in a DistinctLiveData that starts at 0. It is saved and
 * restored with the instance state in a Bundle that also wraps the parent's state.
 */
package com.evtadex.sister.component

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import app.data.live.DistinctLiveData
import app.container.FirebaseTrackerImpl
import app.ui.binding.AvatarGridBinding
import app.ui.components.FiveStarTouchListener
import com.evtadex.sister.R

class FiveStarFeedback(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding: AvatarGridBinding
    var ratingLocked: Boolean = false
    private val starsLiveData = DistinctLiveData(0)
    /**
     * List order, not layout position, sets the rating each cell gives: index 0 means zero stars
     * and index 6 is capped to five.
     */
    private val starViews = ArrayList<ImageView>(7)

    val stars: LiveData<Int>
        get() = starsLiveData

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.component_five_star_feedback, this, false)
        addView(view)

        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        binding = AvatarGridBinding(
            view as ConstraintLayout,
            view,
            requireView(R.id.ivFive),
            requireView(R.id.ivFour),
            requireView(R.id.ivMax),
            requireView(R.id.ivMin),
            requireView(R.id.ivOne),
            requireView(R.id.ivThree),
            requireView(R.id.ivTwo)
        )
        binding.gridLayout.setOnTouchListener(FiveStarTouchListener(this))
        starViews.clear()
        starViews.addAll(
            listOf(
                binding.avatarFour,
                binding.avatarFive,
                binding.avatarSeven,
                binding.avatarSix,
                binding.avatarTwo,
                binding.avatarOne,
                binding.avatarThree
            )
        )
    }

    fun setRating(stars: Int) {
        starViews.forEachIndexed { index, imageView ->
            if (index in 1..5) {
                // Cell i is full when stars ≥ i, so a rating of 3 fills cells 1 to 3; cells 0 and
                // 6 keep their images.
                imageView.setImageResource(if (stars > index - 1) R.drawable.ic_star_full else R.drawable.ic_star_empty)
            }
        }
        starsLiveData.update(stars)
    }

    fun selectStarAt(x: Int, y: Int) {
        var newValue: Int? = null
        val r = Rect()
        starViews.forEachIndexed { index, imageView ->
            imageView.getHitRect(r)
            // The loop does not stop at the first hit; where rects overlap, the last matching cell
            // wins.
            if (r.contains(x, y)) {
                newValue = Math.min(5, index)
                FirebaseTrackerImpl.getTracker().log("FiveStarFeedback", "Hit $index at ($x, $y), newValue $newValue")
            }
        }
        // A point outside every cell leaves the rating unchanged.
        if (newValue != null) setRating(newValue!!)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle is unpacked; any other state goes to super as it is.
        val savedState = state as? Bundle?
        if (savedState != null) {
            setRating(savedState.getInt("key_stars"))
            super.onRestoreInstanceState(savedState.getParcelable<Parcelable>("key_parent"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parentState = super.onSaveInstanceState()
        val state = Bundle()
        // Non-null because the live data starts at 0.
        state.putInt("key_stars", starsLiveData.value!!)
        state.putParcelable("key_parent", parentState)
        return state
    }

}
