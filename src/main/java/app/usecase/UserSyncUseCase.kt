/*
 * MyUser-result use case that exposes its account, string-provider, lifecycle, event-bus and
 * device collaborators as public properties. It keeps BaseUseCase2's defaults of cancelable and
 * not serialized.
 */
package app.usecase

import app.api.AccountApi
import app.api.SettingsApi
import app.model2.MyUser
import e.a.c.util.EventBus
import e.a.c.util.Lifecycle
import e.a.c.util.StringProvider

class UserSyncUseCase(
        val userController: AccountApi,
        val cryptoHelper: StringProvider,
        val userFirebaseEventsHub: LifecycleListener,
        val eventHelper: EventBus,
        val mementoHelper: Lifecycle,
        val deviceController: SettingsApi
) : BaseUseCase2<MyUser>() {
}
