/*
 * Shows the edit-name screen for a place and keeps a map view whose snapshot becomes the place
 * image. Each lifecycle callback is passed on to the map view. Once the map is ready it is styled
 * and padded, and a LoadedStateAction is queued in slot 1 of the presenter's lifecycle queue;
 * onDestroyView removes that slot again. The save click moves the presenter to CAPTURING and
 * starts the snapshot, and one state observer switches the save button and progress bar for each
 * state.
 */
package app.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.extensions.delayScrollTo
import app.extensions.moveCameraForPlaceScreenshot
import app.home.BitmapLoadedHandler
import app.home.ImageCapturePresenter
import app.home.LoadedStateAction
import app.image.bitmap.ResourceHelper
import app.model2.EditPlaceInput
import app.model2.GeoPoint
import app.ui.screen.MapOverlayController
import app.ui.binding.ViewEditPlaceNameBinding
import app.ui.contract.ImageView2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import com.evtadex.sister.R

class EditPlaceNameFragment : BaseViewBindingFragment<ViewEditPlaceNameBinding>(), OnMapReadyCallback, ImageView2 {

    private var googleMap: GoogleMap? = null

    /**
     * Reads and writes the name held by the bound name field, so it only works while the view
     * binding exists.
     */
    override var imageUrl: String
        get() = binding.netcName.name
        set(value) {
            binding.netcName.name = value
        }

    private val tag = "EditPlaceNameViewImpl"
    override val presenter: ImageCapturePresenter by viewModels()

    /**
     * Read from the arguments on every access; the cast throws if the "edit_place_input" entry is
     * missing or holds another type.
     */
    override val photo: EditPlaceInput get() =
        requireArguments().getSerializable("edit_place_input") as EditPlaceInput

    override val title: String get() = tag

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mvHiddenMap.onLowMemory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The map view needs onCreate before getMapAsync. The binding is only ready after
        // super.onCreateView has run.
        binding.mvHiddenMap.onCreate(savedInstanceState)
        binding.mvHiddenMap.getMapAsync(this)
        return view
    }

    // Forwards the fragment lifecycle to the hidden map.
    override fun onDestroyView() {
        binding.mvHiddenMap.onDestroy()
        super.onDestroyView()
        // Removes the slot-1 task that onMapReady queued, so the queued action is tied to this
        // view's lifetime.
        presenter.lifecycleQueue.removeSlot(1)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewEditPlaceNameBinding {
        return ViewEditPlaceNameBinding.inflate(inflater, container, false)
    }

    override fun onViewBound(view: View) {
        binding.toolbar.visibility = if (photo.showToolbar) View.VISIBLE else View.GONE
    }

    override fun onStop() {
        super.onStop()
        binding.mvHiddenMap.onStop()
    }

    override fun onResume() {
        super.onResume()
        binding.mvHiddenMap.onResume()
    }

    override fun onStart() {
        super.onStart()
        binding.mvHiddenMap.onStart()
    }

    override fun loadImage(callback: (Bitmap) -> Unit) {
        // Until onMapReady has stored the map, googleMap is null and the callback is never called.
        googleMap?.snapshot(SnapshotCallbackWrapper(callback))
    }

    override fun removeTextWatchers() {
        super.removeTextWatchers()
        binding.netcName.setOnNameChangeListener(null)
    }

    override fun setSaveEnabled(value: Boolean) {
        // INVISIBLE keeps the button's layout space, while the toolbar uses GONE.
        binding.btnSave.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.isMapToolbarEnabled = false
        val mapStyleOptions = MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.wolamap_white)
        googleMap.setMapStyle(mapStyleOptions)
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        val mapSize = ResourceHelper.getDimensionPixelSize(R.dimen.my_places_hidden_map_size)
        // Adds equal left and right padding of the dimension's pixel size and no vertical padding,
        // which narrows the area the camera frames.
        googleMap.setPadding(mapSize, 0, mapSize, 0)
        // Queued only after the style and settings are applied.
        presenter.lifecycleQueue.putSlotTask(1, LoadedStateAction(presenter))
    }

    override fun onBeforeStop() {
        // CAPTURING is set first so the observer hides the button and progress bar. The snapshot
        // is then asked of whatever ImageView2 the presenter holds.
        binding.btnSave.setOnClickListener {
            presenter.state.value = ImageCapturePresenter.CaptureState.CAPTURING
            (presenter.host as MapOverlayController).hideKeyboard()
            binding.netcName.clearFocus()
            (presenter.view as ImageView2).loadImage(BitmapLoadedHandler(presenter))
        }
        // Every name change re-checks whether saving is allowed and scrolls the content after a 50
        // ms delay.
        binding.netcName.setOnNameChangeListener { isImeAction, text ->
            presenter.updateNextEnabled()
            binding.svContent.delayScrollTo(50L)
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        presenter.state.observe(viewLifecycleOwner) {
            when(it) {
                ImageCapturePresenter.CaptureState.UPDATING, ImageCapturePresenter.CaptureState.LOADING -> {
                    binding.btnSave.visibility = View.INVISIBLE
                    binding.pbLoading.visibility = View.VISIBLE
                }
                // Hides only the progress bar and leaves the save button's visibility to
                // updateNextEnabled.
                ImageCapturePresenter.CaptureState.LOADED -> {
                    binding.pbLoading.visibility = View.INVISIBLE
                    presenter.updateNextEnabled()
                }
                ImageCapturePresenter.CaptureState.CAPTURING -> {
                    binding.btnSave.visibility = View.INVISIBLE
                    binding.pbLoading.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onSecondaryValueChanged(value: Int) {
        // The value is used as the top guideline's begin offset.
        binding.gTopInset.setGuidelineBegin(value)
    }

    override fun setSelection(value: GeoPoint) {
        // Does nothing while the map is not ready.
        googleMap?.moveCameraForPlaceScreenshot(value)
    }
}
