/*
 * Supplies the AccountApi taken from the shared DependencyContainer each time it is invoked.
 */
package app.container

import app.api.AccountApi

object NavigatorFactory: () -> AccountApi {
    override fun invoke(): AccountApi {
        return DependencyContainer.instance.accountApi()
    }
}
