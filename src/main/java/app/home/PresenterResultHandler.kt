/*
 * Stores a RefreshStatusAction for each received Marker2 in the lifecycle queue slot at index, so
 * the callback runs later.
 */
package app.home

import e.a.c.util.Marker2

class PresenterResultHandler(
    val owner: ViewModelPresenter<*, *>,
    val index: Int,
    val callback: (Marker2) -> Unit
) : (Marker2) -> Unit {
    override fun invoke(it: Marker2) {
        owner.lifecycleQueue.putSlotTask(index, RefreshStatusAction(this, it))
    }
}
