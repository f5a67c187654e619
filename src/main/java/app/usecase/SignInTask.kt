/*
 * Forwards the text and lookup values to updateServerContact with photoUri set to null. The
 * callback is handed on, so updateServerContact decides when and with what Result it is called.
 */
package app.usecase

import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.result.Result

internal class SignInTask(
	private val useCase: UpdateServerContactUseCase,
	private val text: String,
	private val lookupKey: MsisdnAccount?,
	private val lookupType: MsisdnSubscriber?,
) : ((Result<Unit>) -> Unit) -> Unit {
	override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
		with(useCase) {
			updateServerContact(
				text = text,
				photoUri = null,
				lookupKey = lookupKey,
				lookupType = lookupType,
				callback = taskCallback
			)
		}
	}
}
