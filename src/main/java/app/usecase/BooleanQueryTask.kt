/*
 * Passes the country and code to userController.checkPhone and hands its Result straight to the
 * callback, without logging or wrapping.
 */
package app.usecase

import app.model2.Country
import app.result.Result

internal class BooleanQueryTask(
	private val useCase: UserCheckUseCase,
	private val user: Country,
	private val code: String,
) : ((Result<Boolean>) -> Unit) -> Unit {
	override fun invoke(taskCallback: (Result<Boolean>) -> Unit) {
		taskCallback(useCase.userController.checkPhone(user, code))
	}
}
