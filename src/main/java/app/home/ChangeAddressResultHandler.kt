/*
 * Opens the address editor for changing the user's own address, prefilled with their current
 * address, on the presenter's dialog host.
 */
package app.home

import app.model2.EditPlaceInput
import app.model2.MyUser
import app.model2.ShortPlaceAddress
import app.model2.ShortPlaceName
import app.ui.screen.DialogHost
import app.ui.fragment.EditPlaceAddressViewImpl
import app.util.showFragment

class ChangeAddressResultHandler(private val host: MyProfilePresenter) : (MyUser) -> Unit {
    override fun invoke(myUser: MyUser) {
        // Throws if the presenter has no host or its host is not a DialogHost.
        val dialogHost = host.host!! as DialogHost
        // A user with no address gets an empty short address.
        val address = ShortPlaceAddress.createShort(myUser.address ?: "")
        val name = ShortPlaceName.createShort("")
        // The same back-stack name goes into the input and into showFragment.
        val fragment = EditPlaceAddressViewImpl
                .newInstance(EditPlaceInput(EditPlaceInput.EditKind.CHANGE_MY_ADDRESS, name, address, null, null, true, "back_stack_change_my_address"))
        dialogHost.showFragment(fragment, "back_stack_change_my_address")
    }
}
