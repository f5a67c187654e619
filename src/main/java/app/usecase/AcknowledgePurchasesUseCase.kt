package app.usecase

import app.listener.ProgressListener

/**
 * Reads the sync count and reports it to the delta manager.
 */
class AcknowledgePurchasesUseCase constructor(
  val userController: app.api.AccountApi,
  val myUserDeltaManager: ProgressListener)
  : BaseUseCase2<Unit>()
