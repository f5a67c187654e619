package app.homemap

import com.evtadex.sister.helper.LifecycleActiveQueue

/**
 * State shared by the home map's markers: the lifecycle queue of the newest avatar marker.
 */
class MapSession {
    var activeQueue: LifecycleActiveQueue? = null
}
