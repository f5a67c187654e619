/*
 * Runs the menu tab. It builds two use cases that do their work on the scheduler and deliver
 * results on the main thread, and it exposes a nav bar state. On lazy start it asks whether any
 * place exists, and when none does it shows an intro bottom dialog whose primary button opens the
 * edit-place screen for a new, empty place.
 */
package app.home

import app.model2.EditPlaceInput
import app.model2.ShortPlaceAddress
import app.model2.ShortPlaceName
import app.ui.components.NavBarStateProvider
import app.ui.contract.ProgressView
import app.ui.dialog.BottomDialog2
import app.ui.fragment.EditPlaceAddressViewImpl
import app.ui.screen.DialogHost
import app.ui.screen.MapOverlayController
import app.usecase.HasPlacesTask
import app.usecase.PlaceAccessUseCase
import app.usecase.PlaceCheckUseCase
import app.util.showFragment
import com.evtadex.sister.R
import com.evtadex.sister.navigator.ViewPagerMenuNavigatorFragment

class MenuTabFragment : ViewModelPresenter<ProgressView, MapOverlayController>(), NavBarStateProvider {

    companion object {

        const val DEFAULT_FLAGS = 0
    }

    /**
     * Answers the has-places query in onLazyStart, and is built from the repositories of the
     * component that createUseCase passes in.
     */
    private val presenter = createUseCase { PlaceAccessUseCase(it.getRepositoryH(),  it.placeRepository)
        .apply {
        onResponse(it.mainThread)
        onRequest(it.scheduler)
    }
    }

    val flagPresenter = createUseCase { PlaceCheckUseCase(it.placeRepository, it.streamComponent).apply {
        onResponse(it.mainThread)
        onRequest(it.scheduler)
    } }

    /**
     * Casts host to DialogHost, so a host of any other type throws ClassCastException here. It
     * then pushes the address editor in NEW_PLACE mode with an empty name and address, passing the
     * same back-stack tag string to both the input and showFragment.
     */
    fun navigateToEditPlace() {
        (host as DialogHost).showFragment(
            EditPlaceAddressViewImpl.newInstance(
                EditPlaceInput(
                    EditPlaceInput.EditKind.NEW_PLACE,
                    ShortPlaceName.of(""),
                    ShortPlaceAddress.of(""),
                    null,
                    null,
                    true,
                    "back_stack_edit_place_address"
                )
            ),
            "back_stack_edit_place_address"
        )
    }

    /**
     * Passes false as the second argument, where ProfileTabFragment passes true.
     */
    private val navigator = ViewPagerMenuNavigatorFragment.createNavBarState(this, false)
    override fun getNavBarState() = navigator

    override fun onLazyStart() {
        super.onLazyStart()
        // Without any saved place, introduce places and offer to add the first one.
        presenter.execute({
            // Only a false has-places result shows the dialog; true does nothing.
            if(!it) {
                BottomDialog2(
                    hostActivity, BottomDialog2.ButtonColorStyle.PURPLE_DARK,
                    R.string.places_intro_text,
                    primaryButtonResId = R.string.common_letsgo,
                    onPrimaryClick =  ForwardEventHandler (this, ::navigateToEditPlace)
                ).show()
            }
        }, HasPlacesTask(presenter))
    }
}
