/*
 * Shows a list of saved places and a place search box, and passes the user's choices to
 * MonitoringDestinationPresenter. Presenter LiveData values (isLoading, isSaveEnabled,
 * isInitialLoading, placeResults) decide which buttons and lists are visible. The current
 * selection lives in the PlacesAdapter, which is exposed as passwordState. A tap on a saved place
 * goes through presenter.view into selection and button updates, while a tap on a search result
 * asks the presenter to estimate a duration. Search listeners are attached in onBeforeStop and
 * cleared again in removeTextWatchers.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.contacts.list.PlaceAdapter
import app.contacts.list.PlacesAdapter
import app.home.MonitoringDestinationPresenter
import app.model2.Destination
import app.model2.ShortPlaceAddress
import app.ui.contract.AccountView
import app.util.scaleFigmaSizesToDeviceWidth
import app.util.updatePaddingBottom
import com.evtadex.sister.component.SearchBox
import com.evtadex.sister.component.ToolbarPrimaryButton
import com.evtadex.sister.databinding.ViewMonitoringDestinationBinding

class MonitoringDestinationFragment : BaseViewBindingFragment<ViewMonitoringDestinationBinding>(), AccountView {

    override val title = "MonitoringDestinationViewImpl"

    private val viewModel by viewModels<MonitoringDestinationPresenter>()

    override val presenter get() = viewModel

    /**
     * Works only after onViewBound has set the rvPlaces adapter; before that the cast fails.
     */
    override val passwordState: PlacesAdapter
        get() = (binding as ViewMonitoringDestinationBinding).rvPlaces.adapter as PlacesAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewMonitoringDestinationBinding.inflate(inflater, container, false)

    override fun onViewBound(view: View) {
        // The 200 by 340 sizes are scaled by the helper and passed to PlacesAdapter as item width
        // and height.
        val (width, height) = requireActivity().scaleFigmaSizesToDeviceWidth(200, 340)

        val placesAdapter = PlacesAdapter(
            ViewModelProvider(this),
            width,
            height,
            {
                // Selection is routed through presenter.view, so the toggle and the button refresh
                // finish before selectedPlace is read below.
                presenter.host!!.hideLoading()
                presenter.view!!.setPassword(it.id)
                // With no monitored name, the add button (bound to isLoading) shows only while a
                // place is still selected after the toggle.
                if (presenter.monitorName == null) {
                    presenter.isLoading.value = presenter.view!!.passwordState.selectedPlace != null
                }
            },
            null,
            null,
        )

        binding.rvPlaces.adapter = placesAdapter
        binding.rvPlaces.addItemDecoration(PlacesAdapter.PlaceItemDecoration())

        // Each session emission replaces the whole list and redraws every row, then marks the
        // presenter's view as attached.
        observeState(stateHelper.session) {
            placesAdapter.places.clear()
            placesAdapter.places.addAll(it)
            placesAdapter.notifyDataSetChanged()
            presenter.viewAttached = true
        }

        val autocompleteAdapter = PlaceAdapter(listOf()) {
            // A search result becomes a Destination built from its address, latitude and
            // longitude.
            presenter.estimateDuration(Destination(it.address, it.location.latitude, it.location.longitude))
        }

        binding.rvAddress.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = autocompleteAdapter
        }

        // The adapter itself is the Observer, so each result list goes to it directly.
        presenter.placeResults.observe(viewLifecycleOwner, autocompleteAdapter)

        observeLiveData(presenter.isLoading) { isEnterVisible ->
            binding.btnAddPlace.isVisible = isEnterVisible
        }

        observeLiveData(presenter.isSaveEnabled) { isSaveEnabled ->
            binding.btnRemoveAddress.isVisible = isSaveEnabled
            binding.clModifyPlace.isVisible = isSaveEnabled
            // Re-runs the remove/modify rule so those buttons stay consistent with the container
            // just shown or hidden.
            updateButtonVisibility()
        }

        observeLiveData(presenter.isInitialLoading) { isInitialLoading ->
            binding.nsvPlaces.isVisible = isInitialLoading
        }

        binding.toolbar.apply {

            requireArguments().run {

                // getBoolean gives false for a missing key, so CLOSE is the default;
                // requireArguments throws if the fragment has no arguments at all.
                if (getBoolean("arg_is_showing_back_arrow")) {

                    type = ToolbarPrimaryButton.ButtonType.BACK

                } else {

                    type = ToolbarPrimaryButton.ButtonType.CLOSE
                }

            }
        }
    }

    override fun removeTextWatchers() {

        super.removeTextWatchers()

        binding.sbSearch.apply {

            onTextChangeListener = null

            onSearchClickedListener = null
        }
    }

    // The remove button replaces the modify button when the selected place is the monitored one.
    fun updateButtonVisibility() {

        // No selection or a null address gives false. For example, if the selected address
        // shortens to text equal to monitorName, the result is true.
        val isMonitorPlaceSelected = presenter.view!!.passwordState.selectedPlace?.address?.let {

            ShortPlaceAddress.fromShort(it).short.text == presenter.monitorName

        } ?: false

        binding.apply {

            btnRemovePlace.isVisible = isMonitorPlaceSelected

            if (isMonitorPlaceSelected) {

                btnModifyPlace.isVisible = false
            }
            else {

                // Modify shows only when some place is selected and it is not the monitored one.
                btnModifyPlace.isVisible = passwordState.selectedPlace != null
            }
        }
    }

    override fun onBeforeStop() {

        binding.apply {

            sbSearch.apply {

                // Each text change trims the query, and null text becomes "", so "  cafe " is
                // searched as "cafe". The progress bar stays visible until onSave hides it.
                onTextChangeListener = { text ->

                    val query = text?.toString()?.trim().orEmpty()

                    sbSearch.mNetSearch.mProgressBar.visibility = View.VISIBLE

                    presenter.searchPlaces(query)
                }

                // Clearing isInitialLoading hides nsvPlaces through its observer in onViewBound.
                onSearchClickedListener = {

                    sbSearch.setViewType(SearchBox.ViewType.SEARCHING)

                    presenter.isInitialLoading.value = false
                }

                onDeletedListener = {

                    presenter.searchPlaces("")
                }
            }

            // Add and modify both confirm through the same presenter call; both remove buttons
            // call loadMonitors.
            btnAddPlace.apply {

                setOnClickListener {

                    presenter.confirmPlace()
                }
            }

            btnModifyPlace.apply {

                setOnClickListener {

                    presenter.confirmPlace()
                }
            }

            btnRemovePlace.apply {

                setOnClickListener {

                    presenter.loadMonitors()
                }
            }

            btnRemoveAddress.apply {

                setOnClickListener {

                    presenter.loadMonitors()
                }
            }
        }
    }

    override fun onSave() {

        val binding = binding as ViewMonitoringDestinationBinding

        binding.sbSearch.mNetSearch.mProgressBar.isVisible = false
    }

    override fun onPrimaryValueChanged(value: Int) {

        binding.rvAddress.updatePaddingBottom(value)

        binding.rvPlaces.updatePaddingBottom(value)
    }

    override fun onSecondaryValueChanged(value: Int) {

        binding.gTopInset.setGuidelineBegin(value)
    }

    override fun setPassword(placeId: String) {

        // The toggle must run first because updateButtonVisibility reads selectedPlace.
        passwordState.togglePlaceSelection(placeId)

        updateButtonVisibility()
    }

    override fun setEmail(address: String) {

        var selectedPosition: Int? = null

        with(passwordState) {

            // Matches exact address text and stops at the first hit. With places "A", "B", "B" and
            // address "B", only index 1 is toggled and scrolled to. With no match, nothing is
            // toggled or scrolled, but the buttons are still refreshed.
            for ((index, place) in places.withIndex()) {

                if (place.address.text == address) {

                    togglePlaceSelection(place.id)

                    selectedPosition = index

                    break
                }
            }
        }

        selectedPosition?.run(binding.rvPlaces::scrollToPosition)

        updateButtonVisibility()
    }

    override fun setPhoneNumber(address: String) {

        val binding = binding as ViewMonitoringDestinationBinding

        // Calling the click listener first switches the box to SEARCHING and clears
        // isInitialLoading. If no listener is set, only the text is filled in.
        binding.sbSearch.onSearchClickedListener?.invoke()

        binding.sbSearch.searchText = address
    }

    companion object {

        const val INITIAL_INDEX = 0
    }
}
