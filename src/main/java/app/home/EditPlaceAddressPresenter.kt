/*
 * Drives the address-editing screen: it records the address the edit started from, prefills a new
 * place from the last stored location, and tells the view whether the edited text differs from
 * that starting address. onStart has to run before any check, because the comparison reads
 * currentAddress, which onStart sets. Under the Android lifecycle, onResume follows onStart, so
 * its check sees the freshly set values.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.domain.Logger2.LogLevel
import app.container.DependencyContainer
import app.model2.AutocompletePlace
import app.model2.EditPlaceInput
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.screen.MapOverlayController
import app.ui.contract.ConfirmView

class EditPlaceAddressPresenter : ViewModelPresenter<ConfirmView, MapOverlayController>(), NavBarStateProvider {

    val addressState = useCaseValue {
        it.createLocationUpdater()
    }

    val locationAutofiller = createUseCase {
        it.getAddressFromLocationUseCase()
    }

    val screenType: NavBarState = NavBarState.DEFAULT
    override fun getNavBarState() = screenType

    var currentAddress: String = ""
    var draftAddress: String = ""
    val placeResults = MutableLiveData(listOf<AutocompletePlace>())

    override fun onResume() {
        super.onResume()
        // Passing null makes the check read the view's current newValue.
        checkForChanges(null)
    }

    override fun onStart() {
        super.onStart()
        val myPlace = view!!.settings
        view!!.newValue = myPlace.address.text
        currentAddress = myPlace.address.text

        // A new place is prefilled with the address of the last known position
        if (view!!.settings.kind == EditPlaceInput.EditKind.NEW_PLACE) {
            // If no location has been stored, no lookup runs and only a log entry is written.
            val currentLocation = DependencyContainer.preferences.lastLocation
            if (currentLocation != null)
                locationAutofiller.fetchAddress(currentLocation, AddressLookupHandler(this, currentLocation))
            else
                logger.log(LogLevel.PLACE_AUTOFILL, "Tried to autofill place based on location but its null!", "EditPlaceAddressPresenter")
        }
    }

    /**
     * The check compares exact strings, so a change in case or whitespace counts as DIFFERENT. A
     * non-null argument is used instead of the view's value.
     */
    fun checkForChanges(newValue: String?) {
        val oldValue = currentAddress
        val address = newValue ?: view!!.newValue
        if (oldValue != address)
            view!!.setChangeState(ConfirmView.ChangeResult.DIFFERENT)
        else
            view!!.setChangeState(ConfirmView.ChangeResult.NO_CHANGES)
    }

}
