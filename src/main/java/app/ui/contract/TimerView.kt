package app.ui.contract

import app.model2.GeoPoint

interface TimerView : ViewModelHost {

    /**
     * Both duration and time are read-only through this contract.
     */
    val duration: Long
    val time: GeoPoint?
}
