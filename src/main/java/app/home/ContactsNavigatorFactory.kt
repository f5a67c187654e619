/*
 * Returns the container's SharingHelper, which ContactsSyncFragment injects as its
 * contactsNavigator.
 */
package app.home

import app.container.DependencyContainer
import app.camera.SharingHelper

object ContactsNavigatorFactory : (DependencyContainer) -> SharingHelper {
    override fun invoke(container: DependencyContainer): SharingHelper {
        return container.provideSharingHelper()
    }
}
