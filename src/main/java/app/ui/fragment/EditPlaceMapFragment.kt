/*
 * Shows a map screen for confirming a place address, reading its EditPlaceInput from the fragment
 * arguments under "edit_place_input". onCreateView creates the MapView and requests the map
 * asynchronously, and the start, resume, stop, low-memory and destroy callbacks are passed on to
 * the MapView. When the map arrives, onMapReady stores it, sets up its UI and queues a
 * ShowMapAction in the presenter's lifecycleQueue under key 1. onBeforeStop wires the action
 * button and observes the presenter's uiState to switch the button label and toggle between the
 * map view and a loading view.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.extensions.applyMapStyle
import app.extensions.moveCameraForPlaceScreenshot
import app.extensions.setMaxWidthTo70PercentScreenWidth
import app.util.showFragment
import app.util.updatePaddingBottom
import app.home.AccountResultHandler
import app.home.AddressConfirmPresenter.ButtonLabel as AddressConfirmActionType
import app.home.AddressConfirmPresenter.ViewState as AddressConfirmEventState
import app.home.AddressConfirmPresenter
import app.home.ShowMapAction
import app.model2.EditPlaceInput
import app.model2.GeoPoint
import app.ui.binding.MapScreenBinding
import app.ui.contract.CategoryView
import app.ui.screen.DialogHost as FragmentNavigator
import com.evtadex.sister.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class EditPlaceMapFragment : BaseViewBindingFragment<ViewBinding>(), CategoryView, OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so it is null until the map has loaded; showSelection checks
     * for that.
     */
    private var googleMap: GoogleMap? = null

    override val title: String = "EditPlaceMapViewImpl"


    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override val presenter: AddressConfirmPresenter by viewModels()



    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, parent, savedState)
        val binding = (binding!! as MapScreenBinding)
        // MapView needs onCreate with the saved state before getMapAsync; the map is then
        // delivered to onMapReady on this fragment.
        binding.mapView.onCreate(savedState)
        binding.mapView.getMapAsync(this)
        return root
    }

    override fun onDestroyView() {
        (binding!! as MapScreenBinding).mapView.onDestroy()
        // Cancels the job launched under key 1 in onMapReady, so the map action does not outlive the view.
        presenter.lifecycleQueue.removeSlot(1)
        super.onDestroyView()

    }

    override fun onStop() {
        super.onStop()
        (binding!! as MapScreenBinding).mapView.onStop()
    }

    override fun onResume() {
        super.onResume()
        (binding!! as MapScreenBinding).mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        (binding!! as MapScreenBinding).mapView.onStart()
    }

    override fun showSelection(address: String, geoPoint: GeoPoint) {
        // googleMap stays null until onMapReady runs. A selection that arrives earlier only sets the
        // title, and the camera stays where it is.
        googleMap?.let {
            it.moveCameraForPlaceScreenshot(geoPoint)
        }

        (binding!! as MapScreenBinding).rowItem.titleText.text = address


    }

    /**
     * Read from the arguments on every access; requireArguments throws if no arguments were set,
     * and the non-null cast throws if the key is absent.
     */
    override val categories: EditPlaceInput
        get() = requireArguments().getSerializable("edit_place_input") as EditPlaceInput

    override fun createBinding(viewInflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        MapScreenBinding.inflate(viewInflater, parent, false)

    override fun onViewBound(view: View) {
        (binding!! as MapScreenBinding).toolbar.isVisible = categories.showToolbar
    }

    override fun onLowMemory() {
        super.onLowMemory()
        (binding!! as MapScreenBinding).mapView.onLowMemory()
    }

    override fun onMapReady(map: GoogleMap) {

        googleMap = map

        // Turns off the map toolbar, compass and my-location button, and applies the app's map
        // style.
        map.uiSettings.isMapToolbarEnabled = false
        map.applyMapStyle(requireContext())
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        // Key 1 is the same slot that onDestroyView removes, so each view has at most this one
        // queued map action.
        presenter.lifecycleQueue.putSlotTask(1, ShowMapAction(presenter))

    }

    override fun onBeforeStop() {

        (binding!! as MapScreenBinding)
            .actionButton
            .setOnClickListener {
                // The input is taken from the presenter's attached view, cast to CategoryView,
                // rather than from this fragment directly.
                val input = (presenter.view!! as CategoryView).categories
                // Changing the user's own address is saved directly; other edits go on to the next screen.
                if (input.kind == EditPlaceInput.EditKind.CHANGE_MY_ADDRESS) {
                    val useCase = presenter.sessionData
                    // The use case is attached to the presenter before execute runs, and
                    // AccountResultHandler receives both the input and the presenter for the
                    // result.
                    presenter.attachUseCase(useCase)
                    useCase.execute(input.address, onResult = AccountResultHandler(input, presenter))
                } else {
                    val navigator = presenter.host!! as FragmentNavigator
                    val fragment = EditPlaceNameFragment()
                    val arguments = Bundle()
                    // The next fragment gets the unchanged input under the same key that
                    // categories reads here.
                    arguments.putSerializable("edit_place_input", input)
                    fragment.arguments = arguments
                    navigator.showFragment(fragment)
                }
            }


        // Observing with viewLifecycleOwner ties the observer to the view, so updates stop once
        // the view is destroyed.
        presenter.uiState.observe(viewLifecycleOwner) {
            (binding!! as MapScreenBinding)
                .actionButton.text = getString(
                when (it.buttonText) {
                    AddressConfirmActionType.SAVE -> {
                        R.string.common_save
                    }

                    AddressConfirmActionType.CONTINUE -> {
                        R.string.common_continue
                    }
                })

            when (it.state) {
                // The map state shows the button, title and icon, and hides the progress bar while
                // keeping its layout space.
                AddressConfirmEventState.SHOWING_MAP -> {
                    (binding as MapScreenBinding).actionButton.isVisible = true
                    (binding as MapScreenBinding).progressBar.isInvisible = true
                    (binding as MapScreenBinding).rowItem.titleText.isVisible = true
                    (binding as MapScreenBinding).rowItem.titleText.setMaxWidthTo70PercentScreenWidth()
                    (binding as MapScreenBinding).rowItem.iconImage.isVisible = true
                }

                // While loading, the button is made invisible but keeps its space, so the layout
                // does not shift when it comes back.
                AddressConfirmEventState.LOADING -> {
                    (binding as MapScreenBinding).actionButton.isInvisible = true
                    (binding as MapScreenBinding).progressBar.isVisible = true

                    (binding as MapScreenBinding).rowItem.titleText.isVisible = false
                    (binding as MapScreenBinding).rowItem.iconImage.isVisible = false
                }
            }
        }
    }

    /**
     * The value becomes the bottom padding of contentLayout.
     */
    override fun onPrimaryValueChanged(value: Int) {
        (binding!! as MapScreenBinding).contentLayout.updatePaddingBottom(value)
    }


}
