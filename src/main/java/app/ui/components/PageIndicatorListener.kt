/*
 * Mirrors ViewPager page selection onto a PageIndicator and ignores scroll events.
 */
package app.ui.components

import androidx.viewpager.widget.ViewPager
import com.evtadex.sister.component.PageIndicator

class PageIndicatorListener(private val indicator: PageIndicator, pager: ViewPager) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The position is the zero-based index of the newly selected page.
        indicator.selectPage(position)
    }
}
