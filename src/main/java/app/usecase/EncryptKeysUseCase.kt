package app.usecase

import app.api.AccountApi
import e.a.c.util.StringProvider

/**
 * Changes the own password on the server through [userController] and keeps the local password
 * hash ([cryptoHelper]) in step; GetRemoteItemTask does the work.
 */
class EncryptKeysUseCase(val userController: AccountApi, val cryptoHelper: StringProvider) : BaseUseCase2<Unit>()
