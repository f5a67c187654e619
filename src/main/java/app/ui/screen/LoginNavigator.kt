package app.ui.screen

/**
 * Host of the login screen: the country row opens the picker ([onAlertHidden]), the recover-password
 * link goes on with the country and phone ([showAlert]), and a login that went through opens the
 * main screen.
 */
interface LoginNavigator : DialogNavigator {
    fun onLoginReady()
    fun openMainScreen()
}
