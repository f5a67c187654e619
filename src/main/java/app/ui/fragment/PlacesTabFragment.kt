/*
 * Shows the places tab, a RecyclerView of saved places with edit, remove and add actions.
 * createBinding inflates the layout into a ListPanelBinding. onViewBound then builds a
 * PlacesAdapter whose callbacks go through the presenter, attaches it and feeds it session state.
 * Both onViewBound and onPrimaryValueChanged dereference binding with !!, so createBinding must
 * have run first.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.model2.EditPlaceInput
import app.ui.binding.ListPanelBinding
import app.ui.contract.ProgressView
import app.ui.dialog.RemovePlaceDialog
import app.ui.screen.DialogHost as FragmentHost
import app.home.ImageUploadTask
import app.home.MenuTabFragment
import app.contacts.list.PlacesAdapter
import app.util.scaleFigmaSizesToDeviceWidth
import app.util.showFragment
import app.util.updatePaddingBottom
import com.evtadex.sister.R

class PlacesTabFragment :
    BaseViewBindingFragment<ViewBinding>(),
    ProgressView {

    private val logTag = "TabPlacesViewImpl"
    override val title: String get() = logTag

    override val presenter: MenuTabFragment by viewModels()

    /**
     * The root must be a FrameLayout containing rvPlaces. Any other root fails the cast, and a
     * missing list fails with that id's resource name. The root fills both the root and panel
     * slots.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.view_tab_places, container, false)
        val panel = view as FrameLayout
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvPlaces)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvPlaces))
        return ListPanelBinding(
            view as FrameLayout,
            panel,
            recyclerView
        )
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        view.apply {
            // Design sizes 200 and 340 are scaled to this device's width and become the adapter's
            // map width and map height.
            val (single, folded) = requireActivity().scaleFigmaSizesToDeviceWidth(200, 340)

            val placesAdapter = PlacesAdapter(
                viewModelProvider = ViewModelProvider(this@PlacesTabFragment),
                mapWidth = single,
                mapHeight = folded,
                onPlaceClick = { place ->
                    with(presenter) {
                        (host!! as FragmentHost).showFragment(
                            EditPlaceAddressViewImpl.newInstance(
                                EditPlaceInput(
                                    EditPlaceInput.EditKind.EDIT_PLACE, place.name, place.address,
                                    place.location, place.id, true, "back_stack_edit_place_address"
                                )
                            ),
                            "back_stack_edit_place_address"
                        )
                    }
                },
                onDeleteClick = { place, other ->
                    with(presenter) {
                        // The dialog shows the place's name text, and confirming runs an
                        // ImageUploadTask holding the presenter and place.
                        RemovePlaceDialog(
                            context = hostActivity,
                            placeName = place.name.text,
                            confirmCallback = ImageUploadTask(presenter = presenter, place = place)
                        ).show()
                    }
                },
                onAddClick = { presenter.navigateToEditPlace() }
            )

            with((binding!! as ListPanelBinding).recyclerView) {
                adapter = placesAdapter
                addItemDecoration(PlacesAdapter.PlaceItemDecoration())
            }

            // Routes stateHelper's session state into the adapter once it is set on the list.
            observeState(stateHelper.session, placesAdapter)
        }
    }

    /**
     * Sets the list's bottom padding to the given value.
     */
    override fun onPrimaryValueChanged(value: Int) {
        (binding!! as ListPanelBinding).recyclerView.updatePaddingBottom(value)
    }
}
