/*
 * Hashes the given password with cryptoHelper and compares the hash with the one userController
 * returns. A match reports SuccessResult(Unit), and a mismatch reports an ErrorResult with a
 * BAD_PASSWORD_LOCAL_CHECK SisterException.
 */
package app.usecase

import e.a.c.errors.ErrorType
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.exception.SisterException

internal class CheckPasswordTask(
	private val useCase: EncryptKeysUseCase,
	private val password: String,
) : ((Result<Unit>) -> Unit) -> Unit {
	override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
		val hashPassword: String = useCase.cryptoHelper.hashPassword(password)
		val passwordHash = useCase.userController.getPasswordHash()
		// Plain string equality, so the password is accepted only when both hashes are the same
		// string.
		if (hashPassword != passwordHash) {
			val badPasswordLocalCheck: ErrorResult<Unit> =
				ErrorResult<Unit>(
					SisterException(
						ErrorType.BAD_PASSWORD_LOCAL_CHECK,
						useCase.cryptoHelper.badPasswordMessage
					)
				)
			taskCallback(badPasswordLocalCheck)
		} else
			taskCallback(SuccessResult<Unit>(Unit))
	}
}
