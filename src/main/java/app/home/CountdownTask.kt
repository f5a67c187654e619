/*
 * A timer task tied to one monitoring session. Each run checks isPremium on the timer thread and
 * hands the visible update to lifecycleQueue slot 1 as a CountdownTick.
 */
package app.home

import app.model2.Monitoring
import java.util.TimerTask

internal class CountdownTask(
    val presenter: HomePresenter,
    val session: Monitoring
) : TimerTask() {

    override fun run() = with(presenter) {
        // Premium sessions stop the card timer and clear the countdown (kind 0). Other sessions
        // get a kind 1 tick.
        if (isPremium) {
            cancelCardTimer()
            lifecycleQueue.putSlotTask(1, CountdownTick(0, this@CountdownTask))
        } else {
            lifecycleQueue.putSlotTask(1, CountdownTick(1, this@CountdownTask))
        }
    }
}
