/*
 * Callbacks for reaching the top or the bottom of a scroll.
 */
package app.ui.screen

interface ScrollListener {
    fun onScrollTop(): Unit
    fun onScrollBottom(): Unit
}
