package app.home

import app.container.DependencyContainer
import com.evtadex.sister.helper.PermissionHelper

object ExtractPermissionHelperLambda : Function1<DependencyContainer, PermissionHelper> {
	/**
	 * No state kept here; the container builds the helper on each call.
	 */
	override fun invoke(c: DependencyContainer) = c.createPermissionHelper()
}
