/*
 * Shows one server contact's details. The phone number read from the view's subtitle on start is
 * matched against each emitted contact list, and the match's email and extra phones are folded
 * into uiState. deleteContact removes the selected contact and finishes the host on success.
 * isChecked resets isShowingPhoneShields and returns false while that flag is set, and returns
 * true otherwise.
 */
package app.home

import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.SubtitleView
import app.ui.screen.Checkable
import app.ui.screen.MapOverlayController
import app.data.live.DistinctLiveData
import app.model2.ServerContact
import app.camera.SharingHelper
import app.usecase.GetServerContactsTask
import app.util.isValidEmail
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.RemoveServerContactTask
import com.evtadex.sister.navigator.ViewPagerMenuNavigatorFragment
import androidx.lifecycle.LifecycleOwner

class PhoneShieldFragment : ViewModelPresenter<SubtitleView, MapOverlayController>(), NavBarStateProvider, Checkable {
    private val navigator = ViewPagerMenuNavigatorFragment.createNavBarState(this, true)
    /**
     * Stays empty until onStart reads the view's subtitle. It is the contactId that
     * refreshViewObservers looks for.
     */
    private var mobileNumber: String = ""
    var selectedContact: ServerContact? = null
    private val graphNavigator: SharingHelper = inject(PhoneShieldNavigatorFactory)
    private val phoneOptions: GetServerContactsTask = injectUseCase(PhoneShieldPresenterFactory)
    val uiState = DistinctLiveData(UiState())

    override fun onStart() {
        super.onStart()
        mobileNumber = view!!.subtitle
    }

    data class UiState(
        val isEmailValid: Boolean = false,
        val isShowingPhoneShields: Boolean = false,
        val isPhoneSecondaryShielded: Boolean = true,
        val isPhoneOtherShielded: Boolean = true
    )

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        connectivityMonitor.network.observeState {
            // Cleared first so that, when no contact matches, deleteContact returns early. The
            // break means only the first match is used.
            selectedContact = null
            for (u in it) {
                if (u.contactId == mobileNumber) {
                    selectedContact = u
                    // copy keeps isShowingPhoneShields. A phone counts as shielded when it is
                    // absent or its msisdn is null or empty; for example, msisdn "123" makes
                    // isNotEmpty() true, so the flag becomes false.
                    uiState.value = uiState.value!!.copy(
                        isEmailValid = isValidEmail(u.email),
                        isPhoneSecondaryShielded = u.secondaryPhone?.msisdn?.isNotEmpty() != true,
                        isPhoneOtherShielded = u.otherPhone?.msisdn?.isNotEmpty() != true)
                    break
                }
            }
        }
    }

    fun resetUiState() {
        uiState.value = uiState.value!!.copy(isShowingPhoneShields = false)
    }

    /** Deletes the shown contact on the server and here, then goes back in its tab (as a back press does). */
    fun deleteContact() {
        val contact = selectedContact ?: return
        phoneOptions.execute({ result ->
            when (result) {
                is SuccessResult -> host?.finish2()
                is ErrorResult -> onError(result.exception)
            }
        }, RemoveServerContactTask(phoneOptions, contact))
    }

    override fun getNavBarState(): NavBarState = navigator

    override fun isChecked(): Boolean {
        return if (uiState.value!!.isShowingPhoneShields) {
            resetUiState()
            false
        } else {
            true
        }
    }
}
