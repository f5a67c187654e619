package app.home

import java.util.TimerTask

/**
 * Runs every second on the card's timer: publishes the time left until [endTime] (ms) of the
 * focused journey, "h:mm:ss", or zero with isDiffZero once it has passed.
 */
class UserTrackingTask(
    private val presenter: UserMonitoringsPresenter,
    private val endTime: Long,
    private val isAlert: Boolean?
) : TimerTask() {

    override fun run() {
        val left = endTime - System.currentTimeMillis()
        val seconds = if (left > 0) left / 1000 else 0
        val text = String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        presenter.trackingLiveData.postValue(
            UserMonitoringsPresenter.MonitoringTrack(UserMonitoringsPresenter.TrackPoint(text, left <= 0), isAlert)
        )
    }
}
