package app.usecase

/** Use case setting if places stream has items. */
class PlaceAccessUseCase constructor(
  val userController: app.api.AccountApi,
  val placeController: app.api.RiskApi
) : BaseUseCase<Boolean>()
