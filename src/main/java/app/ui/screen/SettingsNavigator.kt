/*
 * Screen contract that adds confirm and cancel actions to BaseScreen.
 */
package app.ui.screen

interface SettingsNavigator:BaseScreen {
    fun confirm()
    fun cancel()
}
