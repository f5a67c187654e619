package app.ui.screen

/**
 * Host of the contact e-mail form; [getContactId] names the contact being edited.
 */
interface ChangeContactEmailNavigator : BaseScreen {
    fun getContactId(): String
    fun showProgress() = showLoading()
    fun close() = finish2()
}
