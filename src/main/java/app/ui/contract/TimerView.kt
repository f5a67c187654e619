package app.ui.contract

import app.model2.GeoPoint

interface TimerView : ViewModelHost {

    /**
     * Both timestamp and location are read-only through this contract.
     */
    val timestamp: Long
    val location: GeoPoint?
}
