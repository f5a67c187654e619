/*
 * Returns the PermissionHelper the container creates; ContactsSyncFragment injects it to check
 * contacts permission.
 */
package app.home

import app.container.DependencyContainer
import com.evtadex.sister.helper.PermissionHelper

object PermissionHelperFactory : (DependencyContainer) -> PermissionHelper {
    override fun invoke(container: DependencyContainer): PermissionHelper {
        return container.createPermissionHelper()
    }
}
