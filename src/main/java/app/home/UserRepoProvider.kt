/*
 * Function object returning the container's createUserCheckUseCase result; SignUpPresenter builds
 * userCheckUseCase with it.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.UserCheckUseCase

object UserRepoProvider : (DependencyContainer) -> UserCheckUseCase {
    override fun invoke(container: DependencyContainer) = container.createUserCheckUseCase()
}
