/*
 * Login use case with a MyUser result. It exposes its account, place, contact, monitoring, event
 * and device collaborators as public properties, so LoginRecoveryCallback can drive the post-login
 * steps through them. Its companion routes login failures to error reporting, which runs after the
 * device name lookup.
 */
package app.usecase

import app.api.AccountApi
import app.api.AlertsApi
import app.api.MonitoringController
import app.api.RiskApi
import app.api.SettingsApi
import e.a.c.errors.ErrorType
import app.model2.MyUser
import app.repository.MonitoringRepository
import app.repository.ServerContactsRepository
import app.result.Result
import e.a.c.util.EventBus
import e.a.c.util.Lifecycle
import e.a.c.util.Monitor
import e.a.c.util.StringProvider

class LoginUseCase(
        val userController: AccountApi, val placeController: RiskApi,
        val serverContactController: AlertsApi, val serverContactsRepository: ServerContactsRepository,
        val monitoringController: MonitoringController, val cryptoHelper: StringProvider,
        val userFirebaseEventsHub: LifecycleListener, val widgetHelper: Monitor,
        val eventHelper: EventBus, val mementoHelper: Lifecycle,
        val monitoringRepository: MonitoringRepository, val deviceController: SettingsApi
) : BaseUseCase2<MyUser>() {

    companion object {

        /**
         * Sends the error report through deviceController.loadDeviceName, and ReportErrorTask holds the
         * caller's callback. err is null when only a message is available.
         */
        fun reportLoginError(
            useCase: LoginUseCase,
            callback: (Result<MyUser>) -> Unit,
            errType: ErrorType,
            info: String,
            err: Exception?
        ) {

                // tracker reads the lateinit logger in BaseUseCase2, so onRequest must already
                // have run on this use case.
                val tracker = useCase.tracker
                useCase.deviceController.loadDeviceName(ReportErrorTask(tracker, callback, errType, info, err))
        }
    }
}
