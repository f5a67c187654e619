/*
 * Turns touch events into star selections on a FiveStarFeedback view. A single-pointer press sets
 * ratingLocked and selects the star under the finger. Moves keep selecting only while the rating
 * is locked. Lifting or cancelling unlocks it and selects the star at the final point.
 */
package app.ui.components

import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import app.container.FirebaseTrackerImpl
import com.evtadex.sister.component.FiveStarFeedback

/**
 * Selects stars on a [FiveStarFeedback] view while it is touched.
 *
 * @property feedbackView the view we'll be handling events on.
 */
internal class FiveStarTouchListener(
        private val feedbackView: FiveStarFeedback
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            ACTION_DOWN -> {
                // A multi-pointer press is only logged and leaves the rating unlocked, so moves in
                // that gesture are ignored.
                if (event.pointerCount == 1) {
                    feedbackView.ratingLocked = true
                    feedbackView.selectStarAt(x, y)
                } else {
                    FirebaseTrackerImpl.tracker.log("FiveStarFeedback", "Ignoring touch with too may pointers")
                }
            }
            ACTION_MOVE -> {
                if (feedbackView.ratingLocked && event.pointerCount == 1) {
                    feedbackView.selectStarAt(x, y)
                }
            }
            ACTION_CANCEL, ACTION_UP -> {
                feedbackView.ratingLocked = false
                // This runs even when the press was ignored, so the release point still selects a
                // star.
                feedbackView.selectStarAt(x, y)
            }
        }
        // Returning true consumes every event, so the listener keeps receiving the gesture's later
        // events.
        return true
    }
}
