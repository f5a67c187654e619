package app.usecase

import app.model2.RealtimeInfo

/** Use case to save the SIM through the user controller. */
class SaveSessionUseCase constructor(val userController: app.api.AccountApi)
  : BaseUseCase2<RealtimeInfo.ActivityType>()
