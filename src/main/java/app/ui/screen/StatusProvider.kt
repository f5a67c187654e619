/*
 * Screen contract that reports an enabled flag and a subtitle string.
 */
package app.ui.screen

interface StatusProvider : BaseScreen {
    fun isEnabled(): Boolean
    fun getSubtitle(): String
}
