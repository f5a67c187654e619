/*
 * When the queued task runs, hands the stored Marker2 to the handler's callback.
 */
package app.home

import e.a.c.util.Marker2

class RefreshStatusAction(
    val owner: PresenterResultHandler,
    val result: Marker2
) : () -> Unit {
    override fun invoke() {
        owner.callback(result)
    }

}
