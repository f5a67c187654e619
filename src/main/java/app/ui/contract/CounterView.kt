/*
 * Screen contract that displays an integer count and a title string.
 */
package app.ui.contract

interface CounterView : ScreenView {

    fun setCount(value: Int)

    fun setTitleText(value: String)
}
