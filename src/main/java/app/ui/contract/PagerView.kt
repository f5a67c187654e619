package app.ui.contract

import android.graphics.Point

interface PagerView : ScreenView {

    fun onPageSelected()
    fun onPageScrolled()
    /**
     * getCurrentItem and getCount mirror pager state; getPointAt takes an item index.
     */
    fun getPointAt(index: Int): Point
    fun getCurrentItem(): Int
    fun getCount(): Int
}
