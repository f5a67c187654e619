/*
 * Handles a contact-call request result. Success sends a tracker event named after
 * HomeMonitorsRequestCallSuccess that carries the view's search location, and failure shows the
 * exception.
 */
package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.sister.HomeMonitorsRequestCallSuccess

class RequestCallResultHandler(
    private val owner: RequestCallPresenter
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is SuccessResult -> {
                // The view must be non-null on success too, because searchLocation is read through
                // `view!!`.
                owner.tracker.send(HomeMonitorsRequestCallSuccess::class.java.simpleName, HomeMonitorsRequestCallSuccess(owner.view!!.searchLocation))
            }
            is ErrorResult -> {
                owner.view!!.showException(result.exception)
            }
        }
    }
}
