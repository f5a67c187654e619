/*
 * Shows one police station's name, distance, phone, address and a small map centred on it. Station
 * data arrives through the presenter's stationLiveData into onChanged, which fills the views and
 * remembers the location. The map is created asynchronously, and onMapReady styles it, reveals the
 * text bubble and moves the camera if a location is already known, so the camera ends up on the
 * station whichever of the two arrives first. The MapView gets its lifecycle calls forwarded by
 * hand. Click handlers on the phone and distance rows log an event and pass station data on to the
 * host.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.evtadex.sister.R
import com.evtadex.sister.ShowPolylineToPoliceStation
import app.helper.resources.formatted
import app.domain.Logger2
import app.home.PoliceStationFragment
import app.model2.GeoPoint
import app.model2.PoliceStation
import app.model2.PoliceStationId
import app.ui.binding.ViewPoliceStationDetailsBinding
import app.ui.contract.PlaceView
import app.extensions.moveCameraForPlaceScreenshot
import app.util.scaleFigmaSizesToDeviceWidth
import app.utils.setMapWolaStyle
import app.extensions.setMaxWidthTo70PercentScreenWidth
import app.util.updatePaddingBottom

class PoliceStationDetailsFragment : BaseViewBindingFragment<ViewPoliceStationDetailsBinding>(), PlaceView, OnMapReadyCallback, Observer<PoliceStation> {
    /**
     * Set by onChanged so that onMapReady can place the camera when data arrives before the map
     * does.
     */
    private var location: GeoPoint? = null
    private val viewModel: PoliceStationFragment by viewModels()
    /**
     * Null until onMapReady runs and again after onDestroyView, so onChanged only moves the camera
     * on a live map.
     */
    private var googleMap: GoogleMap? = null
    private val bind get() = binding

    override val title = "PSDView"


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewPoliceStationDetailsBinding {
        return ViewPoliceStationDetailsBinding.inflate(inflater, container, false);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // MapView must receive onCreate before getMapAsync, and this is the first lifecycle
        // callback where the binding exists.
        bind.mapView.onCreate(savedInstanceState)
        bind.mapView.getMapAsync(this)
        return view
    }

    override fun onViewBound(view: View) {
        // The bubble stays hidden until onMapReady so it never shows over an empty map.
        bind.iTextBubble.run {
            amuText.visibility = View.GONE
            ivTail.visibility = View.GONE
        }

        // The returned pair is applied as width (first) and height (second); reassigning
        // layoutParams makes the view pick up the new size.
        val mapWidth = requireActivity().scaleFigmaSizesToDeviceWidth(295, 320)
        bind.mapView.layoutParams.run {
            width = mapWidth.first
            height = mapWidth.second
            bind.mapView.layoutParams = this
        }

        // Uses this fragment as the Observer, with the view lifecycle, so updates stop when the
        // view is destroyed.
        presenter.stationLiveData.observe(viewLifecycleOwner, this)
    }



    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.run {
            requireContext().run {
                isMapToolbarEnabled = false
                setMapWolaStyle(googleMap, this)
                isCompassEnabled = false
                isMyLocationButtonEnabled = false
            }
        }
        bind.mapView.visibility = View.VISIBLE;
        bind.iTextBubble.amuText.setMaxWidthTo70PercentScreenWidth()
        bind.iTextBubble.run {
            amuText.visibility = View.VISIBLE
            ivTail.visibility = View.VISIBLE
        }

        // Covers the case where station data arrived before the map; otherwise onChanged moves the
        // camera later.
        location?.let {
            googleMap.moveCameraForPlaceScreenshot(it)
        }

    }

    override fun onBeforeStop() {
        this.bind.hmrPhoneMain.run {
            setOnClickListener {
                presenter.apply {
                    logger.log(Logger2.Event.CALL_POLICE_STATION)
                    // Does nothing when no station is loaded or it has no phone number.
                    stationLiveData.value?.takeIf { it.complementData != null }?.complementData?.phoneNumber?.let {
                        host!!.showFieldError(it)
                    }
                }
            }
        }

        this.bind.hmrDistance.run {
            setOnClickListener {
                presenter.apply {
                    logger.log(Logger2.Event.SHOW_ROUTE_TO_POLICE_STATION)

                    // Does nothing until a station with an id has been loaded; the same psId goes
                    // both to the host and to the tracker event.
                    stationLiveData.value?.id?.let {
                        val psId = PoliceStationId.of(it).value

                        host!!.setFieldValue(psId)
                        tracker.send(ShowPolylineToPoliceStation::class.java.simpleName, ShowPolylineToPoliceStation(psId))
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // forward the lifecycle event to the embedded map
        bind.mapView.onDestroy()
        // Prevents a later onChanged from moving the camera of a destroyed map.
        googleMap = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        bind.mapView.onStop()
    }

    override fun onResume() {
        super.onResume()
        bind.mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        bind.mapView.onStart()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        bind.mapView.onLowMemory()
    }

    override val presenter: PoliceStationFragment get() {
        return viewModel
    }

    override val place: PoliceStation get() {
        // Throws if the arguments are missing or hold no PoliceStation under "police_station".
        return requireArguments().getSerializable("police_station") as PoliceStation
    }

    override fun onChanged(policeStation: PoliceStation) {
        location = policeStation.location
        bind.tvTitle.text = policeStation.name
        // The bubble gets the distance truncated to an integer, while the details row gets it
        // divided by 1000, e.g. 2500 shows as 2500 and 2.5.
        bind.iTextBubble.amuText.text = R.string.map_distance_to.formatted(policeStation.name, policeStation.distance.toInt())
        bind.hmrDistance.setText(R.string.police_station_details_distance.formatted((policeStation.distance / 1000.0)))

        val phoneNumber = policeStation.complementData?.phoneNumber
        // A null or empty number hides the phone row entirely.
        if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            bind.hmrPhoneMain.visibility = View.VISIBLE
            bind.hmrPhoneMain.setText(phoneNumber)
        } else
            bind.hmrPhoneMain.visibility = View.GONE

        // When the address is null the row keeps whatever text it had before.
        policeStation.complementData?.address?.let {
            bind.hmrAddress.setText(it)
        }

        googleMap?.let {
            it.moveCameraForPlaceScreenshot(policeStation.location)
        }
    }

    override fun onPrimaryValueChanged(value: Int) {
        // Primary value becomes the root's bottom padding, the secondary value the top guideline
        // offset.
        bind.clRoot.updatePaddingBottom(value)
    }

    override fun onSecondaryValueChanged(value: Int) {
        bind.gTopInset.setGuidelineBegin(value)
    }
}
