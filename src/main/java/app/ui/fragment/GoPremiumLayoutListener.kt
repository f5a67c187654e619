/*
 * Recomputes the go-premium offset on every global layout pass as the measured width of
 * tvGoPremium plus the go_premium_text_height dimension, and passes it to the fragment.
 */
package app.ui.fragment

import android.view.View
import android.view.ViewTreeObserver
import app.image.bitmap.ResourceHelper
import com.evtadex.sister.R

internal class GoPremiumLayoutListener(private val owner: HomeFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() = ResourceHelper.getDimensionPixelSize(R.dimen.go_premium_text_height).let {
        owner.requireView().findViewById<View>(R.id.tvGoPremium)!!.measuredWidth + it
    }.let {
        // Only a changed value is stored and triggers offsetGoPremium. For example, if the width
        // stays 120 px and the dimension stays 40 px, later layouts give 160 again and do nothing.
        if (owner.offset != it) {
            owner.offset = it
            owner.offsetGoPremium()
        }
    }
}
