/*
 * Hosts a LoginRecoveryController. It forwards the controller's analytics and log text to the
 * tracker, keeps its encrypted blob in preferences and runs its relogin attempts. The controller's
 * session object serves as the lock, and each method here that reads or changes session state does
 * so inside synchronized(session), including the relogin result callback and the background
 * password store. On success, retryLogin moves the session to WaitingWriteSuccess with
 * writeErrorCount cleared; on failure, it reports lostBadPassEvent, forces logout and resets the
 * session.
 */
package app.camera

import android.content.Context
import app.auth.keystore.AuthEvents
import app.auth.keystore.LoginRecoveryController
import app.result.ErrorResult
import app.result.SuccessResult
import app.domain.Logger2
import app.domain.ThreadExecutor
import e.a.c.util.Lifecycle
import e.a.c.util.Notifier
import app.storage.LocalDataStore as Preferences
import app.usecase.AutoReloginUseCase
import app.usecase.ReloginFirebaseTask
import app.container.DependencyContainer

class MementoHelper (context: Context, val sharedPreferencesHelper: Preferences, val tracker: Logger2, val appExecutor: ThreadExecutor, val inAppNotificationManager: Notifier) : Lifecycle, LoginRecoveryController.LoginHost {
    /**
     * The controller receives this helper as its host, so it calls back into the overrides below.
     */
    val firebaseMemento = LoginRecoveryController(context, this)

    override fun reportEvent(firebaseMementoAnalytic: String) {
        tracker.logNoParamsEvent(firebaseMementoAnalytic)

    }

    override fun log(text: String) {
        tracker.debug("MementoHelperImpl", text)
    }

    override fun clearStoredPassword() {
        val session = firebaseMemento.session
        synchronized(session) {
            // The state change and the password clear happen under one lock, so no other thread
            // sees Waiting with the old password still stored.
            session.state = LoginRecoveryController.AuthState.Waiting
            firebaseMemento.storePassword(null)
        }
    }

    override fun onAuthLost() {
        val session = firebaseMemento.session
        synchronized(session) {
            firebaseMemento.onAuthLost(session)
        }
    }

    override fun clearSession() {
        inAppNotificationManager.onRepeatedFirebasePermissionErrors()
    }

    override fun onAuthFailure() {
        val session = firebaseMemento.session
        synchronized(session) {
            firebaseMemento.onAuthFailure(session)
        }
    }

    override fun retryLogin(firebasePassword: String) {
        val container = DependencyContainer.instance
        val useCase = AutoReloginUseCase(container.userController())
        // Both schedulers are set before execute, which uses them for the request and its
        // response.
        useCase.onResponse(container.responseScheduler())
        useCase.onRequest(container.requestScheduler())
        useCase.execute({ result ->
            when (result) {
                is SuccessResult -> {
                    tracker.info(
                        "MementoHelperImpl",
                        "Firebase login succeeded"
                    )
                    val session = firebaseMemento.session
                    synchronized(session) {
                        session.state = LoginRecoveryController.AuthState.WaitingWriteSuccess
                        session.writeErrorCount = 0
                    }
                }
                is ErrorResult -> {
                    tracker.error(
                        Logger2.LogLevel.Firebase,
                        "Failed relogin",
                        result.exception,
                        "MementoHelperImpl"
                    )
                    val session = firebaseMemento.session
                    synchronized(session) {
                        // The event is reported before reset, while the session still holds its
                        // pre-reset state.
                        firebaseMemento.listener.reportEvent(AuthEvents.lostBadPassEvent)
                        session.state = LoginRecoveryController.AuthState.ForcedLogout
                        firebaseMemento.reset(session)
                    }
                }
            }
        }, ReloginFirebaseTask(useCase, firebasePassword))
    }

    override fun saveEncryptedBlob(blob: String?) {
        sharedPreferencesHelper.setFirebaseBlob(blob)
    }

    override fun onAuthSuccess() {
        val session = firebaseMemento.session
        synchronized(session) {
            firebaseMemento.onAuthSuccess(session)
        }
    }

    override fun storePassword(password: String) {
        // The store runs on a background thread, so the caller never blocks on the session lock or
        // the write.
        appExecutor.runInBackground {
            synchronized(firebaseMemento.session) {
                firebaseMemento.storePassword(password)
            }
        }
    }

    override fun loadEncryptedBlob(): String? {
        return sharedPreferencesHelper.firebaseBlob
    }
}
