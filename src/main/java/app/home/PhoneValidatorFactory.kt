/*
 * Builds a UserFlagUseCase over the user repository, passing mainThread to onResponse and
 * scheduler to onRequest.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.UserFlagUseCase

object PhoneValidatorFactory : (DependencyContainer) -> UserFlagUseCase {
    override fun invoke(container: DependencyContainer) =
        UserFlagUseCase(container.getUserRepository()).apply {
            onResponse(container.mainThread)
            onRequest(container.scheduler)
        }
}
