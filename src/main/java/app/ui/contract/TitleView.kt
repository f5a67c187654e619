/*
 * ViewModel-hosting contract that sets a title string.
 */
package app.ui.contract

interface TitleView : ViewModelHost {

    fun setTitle(title: String)
}
