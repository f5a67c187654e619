package app.home

import app.container.DependencyContainer
import app.usecase.NotifyReferralCodeUseCase

object ExtractNotifyReferralCodeLambda : Function1<DependencyContainer, NotifyReferralCodeUseCase> {
	/**
	 * Delegates to the container's factory each time this function is invoked.
	 */
	override fun invoke(c: DependencyContainer) = c.createNotifyReferralCodeUseCase()
}
