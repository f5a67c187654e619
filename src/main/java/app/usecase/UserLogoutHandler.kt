package app.usecase

import app.api.AccountApi
import app.provider.Refresher
import e.a.c.util.EventBus
import e.a.c.util.Lifecycle
import e.a.c.util.Monitor
import e.a.c.util.Notifier
import app.storage.LocalDataStore as Preferences
import e.a.c.util.StateListener

/**
 * Bundles the collaborators that LogoutUseCase calls in its logout sequence. The properties are
 * public so it can reach each one. The tracker that LogoutUseCase also uses is not among these
 * constructor parameters.
 */
class UserLogoutHandler(
    val userController: AccountApi,
    val userFirebaseEventsHub: LifecycleListener,
    val sharedPreferencesHelper: Preferences,
    val cleanableDatabaseProvider: Refresher,
    val appShortcutHelper: StateListener,
    val widgetHelper: Monitor,
    val eventHelper: EventBus,
    val mementoHelper: Lifecycle,
    val inAppNotificationManager: Notifier
) : BaseUseCase<Unit>()
