/*
 * Builds use cases from a shared set of dependencies that a concrete subclass supplies as abstract
 * properties. Every factory constructs its use case with the collaborators it needs and wires it
 * inside apply: onResponse gets mainThread for delivering results, and onRequest gets scheduler.
 * The create functions return a new instance on each call, while publishRealtimeInfoUseCase is
 * built once. Several factories cast this to DependencyContainer, so a concrete subclass must also
 * implement that type.
 */
package app.domain

import app.api.AccountApi
import app.api.AlertsApi
import app.api.MonitoringController
import app.api.PlacesApi
import app.api.SettingsApi
import app.api.StorageApi
import app.provider.Geocoder2
import app.provider.LocationListener
import app.provider.LocationTracker
import app.provider.ResultDispatcher
import app.provider.StringCodec
import app.repository.MonitoringRepository
import app.usecase.AppInfoUseCase
import app.usecase.AppStartUseCase2
import app.usecase.AppStateUseCase
import app.usecase.ClearSessionUseCase
import app.usecase.ClearUserUseCase
import app.usecase.CreateAlertUseCase
import app.usecase.EmergencyNumberUseCase
import app.usecase.GetAddressFromLocationUseCase
import app.usecase.GetDestinationRouteUseCase
import app.usecase.GetDeviceContactPhotoUrlUseCase
import app.usecase.GetMonitoringStatusUseCase2
import app.usecase.GetSettingsUseCase
import app.usecase.LoadDashboardUseCase
import app.usecase.LoadServerContactsUseCase
import app.usecase.MonitoringLoadTask
import app.usecase.NotifyReferralCodeUseCase
import app.usecase.PlaceFlagFlow
import app.usecase.PublishRealtimeInfoUseCase
import app.usecase.ServerContactSyncUseCase
import app.usecase.SetMapIdUseCase
import app.usecase.StopMonitoringUseCase
import app.usecase.UpdateAccountUseCase
import app.usecase.UpdateServerContactUseCase
import app.usecase.UserCheckUseCase
import app.usecase.UserCommandUseCase
import app.usecase.UserDataUseCase
import e.a.c.util.EventBus
import e.a.c.util.Monitor
import app.storage.LocalDataStore as Preferences
import e.a.c.util.StateListener
import e.a.c.util.Starter
import app.container.DependencyContainer
import app.camera.CoreModule

/**
 * Создаёт сценарии использования с общими зависимостями.
 */
abstract class ServiceComponent {

    /**
     * Built on first access and then reused, unlike the create functions. Being lazy also matters:
     * the initializer reads abstract properties that a subclass sets up only after this base
     * constructor has run, so an eager initializer would see them unset.
     */
    val publishRealtimeInfoUseCase: PublishRealtimeInfoUseCase by lazy {
        PublishRealtimeInfoUseCase(accountApi, settingsApi, preferences).apply {
            // Both setters run inside apply, before the instance is stored or returned, so no
            // caller ever gets an unwired use case.
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    /**
     * The abstract properties below are the shared collaborators; a concrete subclass provides
     * each one, and each factory reads them at the moment it is called.
     */
    abstract val placesApi: PlacesApi

    abstract val locationTracker: LocationTracker

    abstract val preferences: Preferences

    abstract val storageApi: StorageApi

    abstract val settingsApi: SettingsApi

    abstract val monitor: Monitor

    /**
     * Passed to onResponse of every use case built here; its dispatch posts the action to the main
     * executor.
     */
    abstract val mainThread: ThreadExecutor

    /**
     * Passed to onRequest of every use case built here.
     */
    abstract val scheduler: Logger2

    abstract val alertsApi: AlertsApi

    abstract val stringCodec: StringCodec

    abstract val stateListener: StateListener

    abstract val monitoringRepository: MonitoringRepository

    abstract val monitoringController: MonitoringController

    abstract val starter: Starter

    abstract val accountApi: AccountApi

    abstract val eventBus: EventBus

    abstract val locationListener: LocationListener

    abstract val resultDispatcher: ResultDispatcher

    abstract val geocoder: Geocoder2

    /**
     * Each call builds and wires a fresh instance, so two callers never share one use case object.
     */
    fun createStopMonitoringUseCase(): StopMonitoringUseCase {
        return StopMonitoringUseCase(monitoringController).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createNotifyReferralCodeUseCase(): NotifyReferralCodeUseCase {
        return NotifyReferralCodeUseCase(accountApi, storageApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createSetMapIdUseCase(): SetMapIdUseCase {
        return SetMapIdUseCase(placesApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createClearUserUseCase(): ClearUserUseCase {
        return ClearUserUseCase(accountApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    /**
     * Internal, so only code in the same module can create this use case; the same holds for
     * createUserCheckUseCase and createGetSettingsUseCase.
     */
    internal fun createUserCommandUseCase(): UserCommandUseCase {
        return UserCommandUseCase(accountApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createAppStartUseCase(): AppStartUseCase2 {
        return AppStartUseCase2(storageApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    /**
     * Needs eight collaborators, more than any other factory here, and part of them comes from the
     * container rather than the abstract properties.
     */
    fun createMonitoringLoadTask(): MonitoringLoadTask {
        // A new CoreModule is created on every call. The cast throws ClassCastException if the
        // subclass is not a DependencyContainer; after it, this is smart-cast, which is how
        // heatMapComponent and processorComponent resolve.
        return MonitoringLoadTask(monitoringController, alertsApi, locationTracker,
                locationListener, CoreModule(),
                (this as DependencyContainer).monitor, this.heatMapComponent, this.processorComponent).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createUpdateAccountUseCase(): UpdateAccountUseCase {
        return UpdateAccountUseCase(accountApi, preferences).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createUpdateServerContactUseCase(): UpdateServerContactUseCase {
        // Like the task above, this takes monitor and processorComponent through the
        // DependencyContainer cast, so it fails in the same way for a subclass that is not one.
        return UpdateServerContactUseCase(alertsApi, eventBus, (this as DependencyContainer).monitor, this.processorComponent).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createPlaceFlagFlow(): PlaceFlagFlow {
        return PlaceFlagFlow(accountApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    internal fun createUserCheckUseCase(): UserCheckUseCase {
        return UserCheckUseCase(accountApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    /**
     * Takes monitor from the abstract property here, not through the container cast.
     */
    fun createCreateAlertUseCase(): CreateAlertUseCase {
        return CreateAlertUseCase(monitoringController, eventBus,
                locationListener, stateListener, monitor, starter, monitoringRepository).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createClearSessionUseCase(): ClearSessionUseCase {
        return ClearSessionUseCase(accountApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createGetAddressFromLocationUseCase(): GetAddressFromLocationUseCase {
        return GetAddressFromLocationUseCase(geocoder).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createEmergencyNumberUseCase(): EmergencyNumberUseCase {
        return EmergencyNumberUseCase(placesApi, stringCodec, preferences).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createGetDestinationRouteUseCase(): GetDestinationRouteUseCase {
        return GetDestinationRouteUseCase(placesApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createGetDeviceContactPhotoUrlUseCase(): GetDeviceContactPhotoUrlUseCase {
        return GetDeviceContactPhotoUrlUseCase(resultDispatcher).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    internal fun createGetSettingsUseCase(): GetSettingsUseCase {
        return GetSettingsUseCase(accountApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createAppStateUseCase(): AppStateUseCase {
        return AppStateUseCase(storageApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createServerContactSyncUseCase(): ServerContactSyncUseCase {
        return ServerContactSyncUseCase(alertsApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createLoadServerContactsUseCase(): LoadServerContactsUseCase {
        return LoadServerContactsUseCase(alertsApi, monitoringController).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createGetMonitoringStatusUseCase(): GetMonitoringStatusUseCase2 {
        // placeComponent is read through the DependencyContainer cast; the controller is the
        // shared abstract property.
        return GetMonitoringStatusUseCase2(monitoringController, (this as DependencyContainer).placeComponent).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createLoadDashboardUseCase(): LoadDashboardUseCase {
        // All seven collaborators come from the abstract properties, so this factory needs no
        // container cast.
        return LoadDashboardUseCase(accountApi, monitoringController, alertsApi, locationTracker, locationListener, monitor, eventBus).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    fun createUserDataUseCase(): UserDataUseCase {
        return UserDataUseCase(accountApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }

    /**
     * Like createAppStateUseCase and createAppStartUseCase, this wraps storageApi alone.
     */
    fun createAppInfoUseCase(): AppInfoUseCase {
        return AppInfoUseCase(storageApi).apply {
            onResponse(mainThread)
            onRequest(scheduler)
        }
    }
}
