/*
 * Runs one countdown step. Kind 0 clears HomePresenter's pendingToken. Kind 1 recomputes the
 * session's remaining time and publishes it there.
 */
package app.home

internal class CountdownTick(
    private val kind: Int,
    private val task: Any
) : Function0<Unit> {

    override fun invoke() = when (kind) {
        0 -> with(task as CountdownTask) {
            presenter.pendingToken.setValue(null)
        }
        1 -> (task as CountdownTask).let { countdown ->
            // Remaining time of a 20-minute window counted from the session start
            val maxValue = (3_600_000 / 3)
            // A session created 300_000 ms ago leaves 900_000 ms. A future createdAt counts as
            // zero elapsed, so the result is never above 1_200_000.
            val timer = (maxValue - (System.currentTimeMillis() - countdown.session.createdAt).coerceAtLeast(0))
                .coerceAtLeast(0)
            val threshold = timer.takeIf {
                it > 0
            }?.let {
                countdown.presenter.stateStore.formatMinutesSeconds(it) ?: "00:00"
            }
            // At zero, any active monitoring is stopped and its timer cancelled, and pendingToken
            // then becomes null.
            if (threshold == null) {
                if (countdown.presenter.monitoringData != null) {
                    countdown.presenter.cancelCardTimer()
                    countdown.presenter.stopMonitoring(null, null)
                }
            }
            countdown.presenter.pendingToken.setValue(threshold)
        }
        else -> throw NullPointerException()
    }
}
