package app.ui.contract

import android.graphics.Point

interface PagerView : ScreenView {

    fun goToNextPage()
    fun goToPreviousPage()
    /**
     * currentPage and pageCount mirror pager state; getPageCenter takes a page index.
     */
    fun getPageCenter(page: Int): Point
    val currentPage: Int
    val pageCount: Int
}
