/*
 * On a subscription-expired event, queues a ReloadAction for the HomePresenter, without inspecting
 * the event.
 */
package app.home

import com.evtadex.sister.ActivityActionSubscriptionExpired

class SubscriptionExpiredHandler(val owner: HomePresenter) : (ActivityActionSubscriptionExpired) -> Unit {
    override operator fun invoke(event: ActivityActionSubscriptionExpired) {
        owner.lifecycleQueue.queueTask(ReloadAction(owner))
    }

}
