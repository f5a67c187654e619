/*
 * Keeps a walkthrough page's resizable container at the height of its tallest item. When the
 * view's size differs from the last size seen, it re-measures the container with every item's
 * title and description. It then restores the page's own texts and applies the largest measured
 * height. The last size and the height live in the companion object, so every listener instance
 * shares them.
 */
package app.ui.mapwalkthrough

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evtadex.sister.R

class ResizeLayoutListener(val items: List<WalkthroughPagerAdapter.Item>) : View.OnLayoutChangeListener {

    companion object {
        /**
         * Shared across all instances: once one page has measured a given size, other pages with
         * that same size skip measuring and reuse maxHeight.
         */
        private var lastWidth = 0
        private var lastHeight = 0
        private var maxHeight = 0
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // v is nullable in the listener signature; when it is null, nothing happens.
        v?.apply {
            val newWidth = right - left
            val newHeight = bottom - top

            // The !! throws if the inflated page lacks this id.
            val resizeableContainer = findViewById<LinearLayout>(R.id.llResizeableContainer)!!

            if (newWidth != lastWidth || newHeight != lastHeight) {
                lastWidth = newWidth
                lastHeight = newHeight

                val tvTitle = findViewById<TextView>(R.id.tvTitle)!!
                val tvDescription = findViewById<TextView>(R.id.tvDescription)!!

                // Saved so that, after the loop has overwritten the views with each item's texts,
                // the page gets its own texts back.
                val currentTitle = tvTitle.text
                val currentDescription = tvDescription.text

                // Measure the container with every item's texts so all pages share the tallest height
                maxHeight = 0
                items.forEach { item ->
                    tvTitle.setText(item.title)
                    tvTitle.forceLayout()

                    tvDescription.setText(item.description)
                    tvDescription.forceLayout()

                    tvTitle.requestLayout()
                    resizeableContainer.requestLayout()

                    // AT_MOST with the new width lets the texts wrap inside the page width while
                    // being measured.
                    val widthMeasureSpec =
                        View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.AT_MOST)
                    val heightMeasureSpec =
                        View.MeasureSpec.makeMeasureSpec(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            View.MeasureSpec.AT_MOST
                        )

                    resizeableContainer.measure(widthMeasureSpec, heightMeasureSpec)

                    // Example: items measuring 120, 180 and 150 px leave maxHeight at 180.
                    maxHeight = Math.max(maxHeight, resizeableContainer.measuredHeight)
                }

                tvTitle.text = currentTitle
                tvDescription.text = currentDescription
            }

            val currentLayoutParams = resizeableContainer.layoutParams

            // This also runs when the size is unchanged, so a page whose container has a different
            // height still takes the shared maxHeight. The equality check avoids reassigning
            // layoutParams, and requesting another layout, when nothing differs.
            if (currentLayoutParams.height != maxHeight) {
                currentLayoutParams.height = maxHeight

                resizeableContainer.layoutParams = currentLayoutParams
            }
        }
    }
}
