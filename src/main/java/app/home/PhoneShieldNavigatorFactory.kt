/*
 * Returns the container's SharingHelper, which PhoneShieldFragment injects as its graphNavigator
 * field.
 */
package app.home

import app.container.DependencyContainer
import app.camera.SharingHelper

object PhoneShieldNavigatorFactory : (DependencyContainer) -> SharingHelper {
    override fun invoke(container: DependencyContainer): SharingHelper {
        return container.provideSharingHelper()
    }
}
