/*
 * Timer task that hands the monitoring-end check to the presenter's lifecycle queue rather than
 * running it on the timer thread.
 */
package app.home

import java.util.TimerTask

class RefreshTimerTask(private val screen: HomePresenter) : TimerTask() {
    override fun run() {
        screen.lifecycleQueue.putSlotTask(12) { screen.scheduleMonitoringEndCheck() }
    }
}
