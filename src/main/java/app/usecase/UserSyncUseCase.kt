package app.usecase

import app.api.AccountApi
import app.api.SettingsApi
import app.model2.MyUser
import e.a.c.util.EventBus
import e.a.c.util.Lifecycle
import e.a.c.util.StringProvider

/**
 * Declares dependencies only. Running and cancelling come from BaseUseCase2, with MyUser as the
 * result type.
 */
class UserSyncUseCase(
        private val userController: AccountApi,
        private val cryptoHelper: StringProvider,
        private val userFirebaseEventsHub: LifecycleListener,
        private val eventHelper: EventBus,
        private val mementoHelper: Lifecycle,
        private val deviceController: SettingsApi
) : BaseUseCase2<MyUser>() {
}
