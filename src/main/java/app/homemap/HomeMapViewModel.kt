package app.homemap

import app.data.live.DistinctLiveData
import com.google.android.gms.maps.GoogleMap
import androidx.lifecycle.ViewModel

class HomeMapViewModel : ViewModel() {
    val isLoading = DistinctLiveData<Boolean>()
    /**
     * Starts at zoom 0, which levelFor maps to VERY_FAR_AWAY.
     */
    val zoomState = DistinctLiveData(HomeMapZoom(0f))
    var lastLocation = DistinctLiveData<GoogleMap>()
    var label: String? = null
    var subtitle: String? = null
    /** Token of the watched user whose marker is selected, e.g. from a deep link. */
    var selectedToken: String? = null
    /** True while the home card of users I watch is open. */
    val isUserMonitoringsOpen = DistinctLiveData(false)
}
