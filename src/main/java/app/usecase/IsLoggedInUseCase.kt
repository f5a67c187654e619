/*
 * Boolean-result use case exposing its AccountApi for IsLoggedInTask to query.
 */
package app.usecase

import app.api.AccountApi

class IsLoggedInUseCase(
    val userController: AccountApi
) : BaseUseCase<Boolean>() {
}
