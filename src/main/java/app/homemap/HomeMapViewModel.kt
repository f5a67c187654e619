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
}
