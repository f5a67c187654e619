package app.ui.screen

/**
 * Host of the contact phone form; [getContactId] names the contact and [isSecondaryPhone] says
 * whether the secondary phone is edited.
 */
interface ChangeContactPhoneNavigator : BaseScreen {
    fun getContactId(): String
    val isSecondaryPhone: Boolean
    fun showProgress() = showLoading()
    fun close() = finish2()
}
