/*
 * A timer task that queues the freemium countdown update on the presenter's lifecycle queue, then
 * writes the minutes left and refreshes the UI state.
 */
package app.home

import app.model2.Monitoring
import java.util.TimerTask
import kotlin.math.max

class FreemiumTimerTask(private val presenter: MonitoringDurationPresenter, private val monitoring: Monitoring) : TimerTask() {
    override fun run() {
        presenter.lifecycleQueue.putSlotTask(1) {
            // Freemium monitoring lasts 20 minutes; the step is the number of whole minutes left
            val timeElapsed = max(0L, System.currentTimeMillis() - monitoring.createdAt)
            val timeRemaining = max(0L, 1_200_000L - timeElapsed)

            // Integer division floors the result, so 90,000 ms elapsed leaves 1,110,000 ms, which
            // is step 18. After 20 minutes the step stays at 0.
            val step = (timeRemaining / 60_000).toInt()
            presenter.logger.debug("MonitoringDurationPresenter", "Remaining freemium step $step")
            presenter.freemiumCountdown.value = step
            presenter.updateUiState()
        }
    }
}
