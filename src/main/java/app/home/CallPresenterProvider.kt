/*
 * Factory function that returns the SharingHelper the container's createLocalCache builds.
 */
package app.home

import app.camera.SharingHelper
import app.container.DependencyContainer

internal object CallPresenterProvider : (DependencyContainer) -> SharingHelper {

    override fun invoke(p1: DependencyContainer): SharingHelper {
        return p1.createLocalCache()
    }

}
