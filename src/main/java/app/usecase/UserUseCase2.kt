package app.usecase

import app.api.AccountApi
import app.model2.PremiumState

/**
 * Holds the account API that FetchUserUseCase queries for premium state.
 */
class UserUseCase2(val userController: AccountApi) : BaseUseCase2<PremiumState>() {
}
