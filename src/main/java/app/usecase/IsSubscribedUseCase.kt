/*
 * Holds the account API that CheckPurchaseTask uses to verify purchases.
 */
package app.usecase

class IsSubscribedUseCase constructor(val userController: app.api.AccountApi)
  : BaseUseCase2<Boolean>()
