/*
 * Asks for feedback only when a token exists and shouldAsk is set, and then only on a random hit.
 * A hit queues a MonitoringFragmentAction with the token and alert flag, and every other path logs
 * the skip.
 */
package app.home

import app.model2.MonitoringId
import java.util.Random

class FeedbackRequestAction(
    val shouldAsk: Boolean,
    val requestId: MonitoringId?,
    val parent: HomePresenter.FeedbackScope) : () -> Unit {
    override fun invoke() {
        parent.apply {
            if (token != null && shouldAsk) {
                val random = Random()
                // nextInt(101) yields 0 to 100 inclusive, so the <= 30 test passes for 31 of 101
                // values, about 30.7%.
                val randomChance = random.nextInt(100 + 1)
                val enoughChance = randomChance <= 30
                owner.logger.debug("HomePresenter", "Random chance is $randomChance, returning feedback request as $enoughChance")
                if (enoughChance) {
                    owner.lifecycleQueue.queueTask(MonitoringFragmentAction(owner, token!!, isAlertOn))
                    // Returning here skips the skip log below.
                    return
                }
            }
            owner.logger.debug("HomePresenter", "Not asking feedback: token ${token}, id ${requestId?.value}")
        }

    }

}
