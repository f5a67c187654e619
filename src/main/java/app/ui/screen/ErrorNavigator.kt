/*
 * Screen contract that adds setting a header title.
 */
package app.ui.screen

interface ErrorNavigator:BaseScreen {
    fun setHeaderTitle(title: String)
}
