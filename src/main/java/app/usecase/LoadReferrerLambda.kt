/*
 * Reads the referrer from AppStateUseCase's StorageApi and passes it, possibly null, straight to
 * the callback.
 */
package app.usecase

import app.model2.ReferrerData

class LoadReferrerLambda(
    private val useCase: AppStateUseCase
) : ((ReferrerData?) -> Unit) -> Unit {
    override fun invoke(taskCallback: (ReferrerData?) -> Unit) {
        taskCallback(useCase.appController.referrer)
    }
}
