package app.ui.screen

/**
 * Host of the terms screen: [confirm] opens the privacy policy and [cancel] the terms.
 */
interface TermsAndConditionsNavigator : BaseScreen {
    fun confirm()
    fun cancel()
}
