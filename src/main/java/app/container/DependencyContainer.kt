package app.container

import androidx.core.content.ContextCompat
import app.alarm.provider.AccessibilityStateProvider
import app.alarm.provider.DeterrenceAlarmProvider
import app.alarm.provider.EmergencyAlarmProvider
import app.alarm.provider.GeocoderProvider
import app.api.AccountApi
import app.api.MonitoringController
import app.api.model.GraphQLClient
import app.api.model.ServerClient
import app.cache.repo.PlaceDao
import app.cache.repo.mapper.ContactMapper
import app.cache.repo.mapper.EntityMapper
import app.cache.repo.mapper.GeoPointMapper
import app.cache.repo.mapper.GeoPointMapperHolder
import app.cache.repo.mapper.PlaceMapper
import app.cache.repo.mapper.UserMonitoringUuidMapper
import app.camera.BitmapHelperImpl
import app.camera.CoreModule
import app.camera.EventBusImpl
import app.camera.FirebaseUserEventsHub
import app.camera.MementoHelper
import app.camera.MonitoringWidgetHelper
import app.camera.PasswordHasher
import app.camera.PhoneNumberHelperImpl
import app.camera.PlacesAutocompleteHelper
import app.camera.PolylineDecoder
import app.camera.SharingHelper
import app.camera.ShortcutHelper
import app.camera.WakeUpHelper
import app.camera.AppVersionHelper
import app.camera.TimeFormatter
import app.data.AppControllerImpl
import app.data.DeviceControllerImpl
import app.data.HeatMapRepositoryImpl
import app.data.MonitoringControllerImpl
import app.data.PlaceRepositoryImpl
import app.data.PoliceStationRepository
import app.data.ServerContactControllerImpl
import app.data.UserControllerImpl
import app.data.live.MonitoringLiveRepository
import app.data.live.OnlineServerContactsLiveRepository
import app.data.live.PlacesLiveRepository
import app.data.live.TrackedUserMonitoringsLiveRepository
import app.data.live.UserMonitoringsLiveRepository
import app.data.live.ServerContactsLiveRepository
import app.domain.Logger2
import app.domain.ServiceComponent
import app.domain.ThreadExecutor
import app.emergency.CountryEmergencyNumbers
import app.emergency.LocalAgendaProvider
import app.premium.BillingManagerImpl
import app.premium.InAppNotificationManagerImpl
import app.premium.MyUserDeltaManagerImpl
import app.premium.PremiumManager
import app.realtime.tracking.LocationModule
import app.storage.LocalDataStore
import app.storage.NetworkStatusHelper
import app.usecase.MonitoringUseCase
import app.usecase.GetMonitoredContactsUseCase
import app.usecase.GetPlacesListUseCase
import app.usecase.GetPlacesUseCase
import app.usecase.GetPlacesUseCase2
import app.usecase.IsSubscribedUseCase
import app.usecase.MonitoringAlertFlow
import app.usecase.LoadPreferencesUseCase
import app.usecase.MonitoringStatusFlow
import app.usecase.SharedPreferencesUseCase
import app.usecase.UpdateMyUserUseCase
import app.usecase.UserSettingsUseCase
import app.usecase.UserUseCase
import app.usecase.UserUseCase2
import com.evtadex.data.helper.SisterRoomDatabase
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.helper.PermissionHelper
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import standins.FusedLocationStandIn

/**
 * The app's one container: builds each shared part once, on first use, from the application
 * context, and hands out the use cases of [ServiceComponent]. Callers reach the same value under
 * several names; each group below is one value.
 */
object DependencyContainer : ServiceComponent() {

    private val context get() = SisterApplication.getSisterContext()

    @get:JvmName("instanceValue")
    val instance get() = this
    fun getInstance() = this
    val container get() = this
    val ServiceLocator get() = this

    override val preferences: LocalDataStore by lazy { LocalDataStore(context) }
    fun preferences() = preferences
    val repositoryM get() = preferences
    fun sharedPreferencesHelper() = preferences
    fun contactsRepository() = preferences
    fun settings() = preferences
    fun provideLocalDataStore() = preferences
    fun getLocalDataStore() = preferences

    override val eventBus by lazy { EventBusImpl(scheduler, mainThread) }
    fun eventBus() = eventBus
    val repositoryF get() = eventBus
    fun provideEventBus() = eventBus
    fun keyService() = eventBus
    fun provideContactsDataSource() = eventBus
    fun getPreferencesRepository() = eventBus

    override val mainThread by lazy { ThreadExecutor(Executors.newCachedThreadPool(), ContextCompat.getMainExecutor(context)) }
    val mainThreadHandler get() = mainThread
    @get:JvmName("responseSchedulerValue")
    val responseScheduler get() = mainThread
    fun responseScheduler() = mainThread
    @get:JvmName("executorValue")
    val executor get() = mainThread
    fun executor() = mainThread
    val callbackExecutor get() = mainThread
    fun threadExecutor() = mainThread
    fun provideThreadExecutor() = mainThread
    fun providePostExecutor() = scheduler
    fun provideExecutor() = mainThread
    fun providePostExecutionThread() = mainThread
    fun workExecutor() = mainThread
    fun resultExecutor() = scheduler

    override val scheduler: Logger2 by lazy { FirebaseTrackerImpl.getTracker() }
    @get:JvmName("loggerValue")
    val logger get() = scheduler
    fun logger() = scheduler
    fun getLogger() = scheduler
    fun provideLogger() = scheduler
    fun requestScheduler() = scheduler
    fun getTracker() = scheduler
    fun getReferrerApi() = scheduler
    fun analytics() = scheduler

    override val accountApi: AccountApi by lazy { UserControllerImpl(graphQL, preferences) }
    fun accountApi() = accountApi
    fun getRepositoryH() = accountApi
    fun userController() = accountApi
    fun provideUserController() = accountApi
    fun userRepository() = accountApi
    fun getUserRepository() = accountApi
    fun activityRepository() = accountApi

    override val settingsApi by lazy { DeviceControllerImpl(mainThread, context, preferences) }
    val repositoryB get() = settingsApi
    fun provideSplashCounterRepository() = settingsApi
    fun getDeviceRepository() = settingsApi
    fun authRepository() = settingsApi

    override val storageApi by lazy { AppControllerImpl(context, scheduler, versionHelper, serverClient, graphQL, preferences) }
    val repositoryA get() = storageApi
    fun provideAppRepository() = storageApi
    val repository get() = storageApi

    override val alertsApi by lazy {
        ServerContactControllerImpl(scheduler, graphQL, database.monitoringDao(), database.syncDao(), preferences)
    }
    val repositoryG get() = alertsApi
    fun accountRepository() = alertsApi
    fun provideContactsRepository() = alertsApi

    override val monitoringController: MonitoringController by lazy {
        MonitoringControllerImpl(graphQL, preferences)
    }
    @get:JvmName("repositoryEValue")
    val repositoryE get() = monitoringController
    fun getRepositoryE() = monitoringController
    fun profileRepository() = monitoringController
    fun heatMapApi() = monitoringController

    override val placesApi by lazy { PoliceStationRepository(graphQL, serverClient, preferences) }
    @get:JvmName("definitionDValue")
    val definitionD get() = placesApi
    fun getDefinitionD() = placesApi

    override val locationTracker by lazy { DeterrenceAlarmProvider(preferences) }
    val repositoryW get() = locationTracker

    override val locationListener by lazy { EmergencyAlarmProvider(preferences) }
    val repositoryD get() = locationListener

    override val stateListener by lazy { ShortcutHelper(context) }
    val repositoryC get() = stateListener
    fun provideStateListener() = stateListener
    fun groupRepository() = stateListener

    override val monitor by lazy { MonitoringWidgetHelper(preferences) }
    val repositoryS get() = monitor
    @get:JvmName("monitoringWidgetHelperValue")
    val monitoringWidgetHelper get() = monitor
    fun getMonitoringWidgetHelper() = monitor
    fun provideMonitoringWidgetHelper() = monitor
    fun sessionService() = monitor
    fun locationRepository() = monitor
    fun provideUserRepository() = monitor

    override val starter by lazy { WakeUpHelper.getInstance() }
    val repositoryR get() = starter

    override val monitoringRepository by lazy {
        MonitoringLiveRepository(mainThread, eventBus, scheduler,
            MonitoringStatusFlow(monitoringController).withExecutors(), createLoadDashboardUseCase())
    }
    @get:JvmName("authXValue")
    val authX get() = monitoringRepository
    fun getAuthX() = monitoringRepository
    @get:JvmName("heatMapComponentValue")
    val heatMapComponent get() = monitoringRepository
    fun getHeatMapComponent() = monitoringRepository
    fun settingsStorage() = monitoringRepository

    override val resultDispatcher by lazy { LocalAgendaProvider(context, preferences, phoneNumberHelper, scheduler) }
    fun provideAgendaRepository() = resultDispatcher

    override val geocoder by lazy { GeocoderProvider(context, scheduler) }

    override val stringCodec by lazy { CountryEmergencyNumbers(scheduler) }

    val processorComponent by lazy {
        ServerContactsLiveRepository(mainThread, eventBus, scheduler, createLoadServerContactsUseCase())
    }
    fun createProcessorComponentApi() = processorComponent

    // AppServices' parts: the users monitoring me, the same users tracked live, and my places.
    val listenerComponent = lazy {
        UserMonitoringsLiveRepository(mainThread, eventBus, scheduler,
            GetPlacesListUseCase(monitoringController).withExecutors(),
            GetMonitoredContactsUseCase(monitoringController).withExecutors())
    }
    val sensorComponent = lazy {
        TrackedUserMonitoringsLiveRepository(mainThread, eventBus, scheduler,
            MonitoringAlertFlow(monitoringController).withExecutors(), listenerComponent.value)
    }
    val streamComponent by lazy {
        PlacesLiveRepository(mainThread, eventBus, scheduler,
            GetPlacesUseCase2(riskApi).withExecutors(), GetPlacesUseCase(riskApi).withExecutors())
    }
    fun tokenStorage() = processorComponent
    fun provideSettingsRepository() = processorComponent
    @get:JvmName("channelComponentValue")
    val channelComponent get() = listenerComponent.value
    fun getChannelComponent() = listenerComponent.value


    @get:JvmName("placeComponentValue")
    val placeComponent by lazy {
        PremiumManager(scheduler, eventBus, createPlaceFlagFlow(), UserUseCase2(accountApi).withExecutors(),
            LoadPreferencesUseCase(preferences).withExecutors(), SharedPreferencesUseCase(preferences).withExecutors())
    }
    fun getPlaceComponent() = placeComponent

    @get:JvmName("activityComponentValue")
    val activityComponent by lazy {
        BillingManagerImpl(scheduler, eventBus, createPlaceFlagFlow(), UserUseCase(accountApi).withExecutors(),
            IsSubscribedUseCase(accountApi).withExecutors(), placeComponent)
    }
    fun getActivityComponent() = activityComponent

    @get:JvmName("modelComponentValue")
    internal val modelComponent by lazy {
        MyUserDeltaManagerImpl(scheduler, eventBus, createPlaceFlagFlow(), createUserDataUseCase(),
            UserSettingsUseCase(accountApi).withExecutors(), UpdateMyUserUseCase(eventBus, accountApi).withExecutors())
    }
    internal fun getModelComponent() = modelComponent

    internal val dataComponent = lazy { InAppNotificationManagerImpl(eventBus, scheduler) }
    internal fun getDataComponent() = dataComponent.value
    internal fun notificationRepository() = dataComponent.value


    private val riskApi by lazy { PlaceRepositoryImpl(graphQL, database.contactDao() as PlaceDao, scheduler, eventBus) }
    val placeRepository get() = riskApi
    fun deviceRepository() = riskApi

    private val heatMapRepository by lazy { HeatMapRepositoryImpl(database.alertDao()) }
    fun createDaoSource() = heatMapRepository

    private val database by lazy {
        val geoPointMapper = GeoPointMapper()
        SisterRoomDatabase.buildDatabase22(context, GeoPointMapperHolder(geoPointMapper), ContactMapper(),
            PlaceMapper(geoPointMapper), UserMonitoringUuidMapper(), EntityMapper(), this)
            .also { SisterRoomDatabase.instance = it }
    }
    fun settingsRepository() = database

    /** Opens the local database ahead of its first read (the monitoring widget reads contacts from it at once). */
    fun warmUp() {
        database
    }

    private val phoneNumberHelper by lazy { PhoneNumberHelperImpl(context, preferences, scheduler, mainThread) }
    fun createSyncClient() = phoneNumberHelper


    private val bitmapHelper by lazy { BitmapHelperImpl(context, scheduler) }
    fun bitmapHelper() = bitmapHelper
    fun createBitmapHelper() = bitmapHelper
    fun createStateHolder() = bitmapHelper
    fun createPermissionHelper() = PermissionHelper(context, scheduler, preferences)
    @get:JvmName("userRepositoryValue")
    val userRepository get() = bitmapHelper

    private val sharingHelper by lazy { SharingHelper(context) }
    fun createLocalCache() = sharingHelper
    fun provideSharingHelper() = sharingHelper

    internal fun createSensorStore() = PolylineDecoder(mainThread)

    fun createLocationUpdater() = PlacesAutocompleteHelper(mainThread, scheduler, placesApi, FusedLocationStandIn(context))


    private val passwordHasher by lazy { PasswordHasher(preferences) }
    fun cryptoService() = passwordHasher
    fun getRepositoryAdapter() = passwordHasher
    @get:JvmName("repositoryAdapterValue")
    val repositoryAdapter get() = passwordHasher

    fun syncUseCase() = FirebaseUserEventsHub.getInstance()
    fun createSessionManager() = FirebaseUserEventsHub.getInstance()

    private val mementoHelper by lazy { MementoHelper(context, preferences, scheduler, mainThread, dataComponent.value) }
    fun pushService() = mementoHelper
    fun getSyncWorker() = mementoHelper
    fun messageRepository() = mementoHelper

    fun createLocationStore() = AccessibilityStateProvider(context)

    fun createSensorReader() = CoreModule()

    val locationHelper by lazy { LocationModule(context) }

    private val okHttpClient by lazy { OkHttpClient() }
    private val networkStatusHelper by lazy { NetworkStatusHelper(context) }
    private val versionHelper by lazy { AppVersionHelper(context, scheduler, preferences, TimeFormatter()) }
    fun provideSettingsStore() = versionHelper
    private val graphQL by lazy {
        GraphQLClient(okHttpClient, { accountApi }, preferences, versionHelper, networkStatusHelper, scheduler,
            eventBus, dataComponent.value)
    }
    private val serverClient by lazy { ServerClient(okHttpClient, preferences, versionHelper, networkStatusHelper, scheduler) }

    fun getAddressFromLocationUseCase() = createGetAddressFromLocationUseCase()
    fun createDestinationRouteUseCase() = createGetDestinationRouteUseCase()
    fun createGetMonitoringStatusUseCase2() = createGetMonitoringStatusUseCase()
    @get:JvmName("loadDashboardUseCaseValue")
    val loadDashboardUseCase get() = createLoadDashboardUseCase()
    fun getLoadDashboardUseCase() = createLoadDashboardUseCase()
    val loadServerContactsUseCase get() = createLoadServerContactsUseCase()
    fun provideLoadServerContactsUseCase() = createLoadServerContactsUseCase()
    internal fun getSettingsUseCase() = createGetSettingsUseCase()
    internal fun getLocalMyUser() = createGetSettingsUseCase()
    internal fun getLocalMyUserUseCase() = createGetSettingsUseCase()
    fun updateAccountUseCase() = createUpdateAccountUseCase()
    fun provideGetAppInfoUseCase() = createAppInfoUseCase()
    fun providePlaceFlag() = createPlaceFlagFlow()
    fun getPlaceFlagFlow() = createPlaceFlagFlow()
    fun mainThreadRunner() = createPlaceFlagFlow()
    fun provideSetMapIdUseCase() = createSetMapIdUseCase()
    fun provideClearSessionUseCase() = createClearSessionUseCase()
    fun provideNotifyReferralCodeUseCase() = createNotifyReferralCodeUseCase()
    fun sessionUseCase() = createNotifyReferralCodeUseCase()
    internal fun checkIfPhoneIsRegisteredUseCase() = createUserCheckUseCase()
    fun createAlertUseCase() = createCreateAlertUseCase()
    fun getCreateAlertUseCase() = createCreateAlertUseCase()
    fun deviceContactPhotoUrlUseCase() = createGetDeviceContactPhotoUrlUseCase()
    val deviceContactPhotoUseCase get() = createGetDeviceContactPhotoUrlUseCase()
    fun createPhotoUseCase() = createGetDeviceContactPhotoUrlUseCase()
    fun contactStore() = createServerContactSyncUseCase()
    fun serverContactService() = createUpdateServerContactUseCase()
    fun getReferrerStorage() = createAppStateUseCase()
    fun getReferrerTracker() = createAppStartUseCase()
    fun tokenRegistrar() = createClearUserUseCase()
    fun reminderScheduler() = createStopMonitoringUseCase()

    // The home map's shared marker state.
    private val mapSession by lazy { app.homemap.MapSession() }
    fun mapSession() = mapSession

    // Server contacts tagged with online state (the menu tab's contacts list; the home monitors card).
    val onlineContactsComponent = lazy {
        OnlineServerContactsLiveRepository(mainThread, eventBus, scheduler,
            MonitoringUseCase(monitoringController).withExecutors(), processorComponent, monitoringRepository)
    }

    // The home map's options sheet: the heatmap option and the risk statistics.
    fun createSetMonitoringEventUseCase() = app.usecase.SetMonitoringEventUseCase(monitoringController, eventBus).withExecutors()
    fun createDeviceDetailsUseCase() = app.usecase.DeviceDetailsUseCase(accountApi, monitoringController, geocoder).withExecutors()

    private fun <T : app.domain.MessageListener> T.withExecutors() = apply {
        onResponse(mainThread)
        onRequest(scheduler)
    }
}
