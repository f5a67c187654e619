/*
 * Builds and hands out the app's object graph from one process-wide injector. Shared pieces are
 * lazy properties that are built on first use and reused afterwards: the executor, HTTP clients,
 * preferences, error handler, view models and stores. Most repositories and helpers are built anew
 * on every provide call, but each one is wired to those shared pieces. Lazy initializers call
 * other provide methods, so building one object pulls in its dependencies in the order they are
 * read, whatever order they are declared in. The database and the geofence service are cached by
 * hand instead of through lazy.
 */
package app.core.mobile

import android.content.Context
import app.core.data.api.ApiClient
import app.core.data.api.AuthApiClient
import app.core.data.local.mapper.HeatMapMapper
import app.core.data.local.mapper.LocationMapper
import app.cache.repo.mapper.PlaceMapper
import app.core.data.local.mapper.ServerContactMapper
import app.core.data.local.mapper.UserMonitoringMapper
import app.core.data.local.mapper.UserMonitoringUuidMapper
import app.core.data.repository.AccountRepositoryImpl
import app.core.data.repository.DeviceRepositoryImpl
import app.data.HeatMapRepositoryImpl
import app.core.data.repository.MonitoringRepositoryImpl
import app.data.PlaceRepositoryImpl
import app.core.data.repository.ServerContactRepositoryImpl
import app.core.data.repository.SessionRepositoryImpl
import app.core.data.repository.UserRepositoryImpl
import app.core.data.service.GeofenceServiceImpl
import app.core.data.service.RemoteConfigServiceImpl
import app.core.data.storage.DeviceInfoStorage
import app.core.data.storage.PreferencesStorage
import app.core.data.storage.SessionCache
import app.core.data.store.AlertStore
import app.core.data.store.ContactStoreImpl
import app.core.data.store.MonitoringStoreImpl
import app.core.data.store.PlaceStoreImpl
import app.core.data.store.StatusStore
import app.core.data.store.TrackingStore
import app.core.domain.AppExecutor
import app.core.domain.DependencyInjector
import app.core.domain.Tracker
import app.core.domain.presenter.PlacesPresenter
import app.core.domain.presenter.ProfilePresenter
import app.core.domain.provider.AuthTokenProvider
import app.core.domain.provider.ConnectivityProvider
import app.core.domain.provider.ErrorHandler
import app.core.domain.provider.LocationProvider
import app.core.domain.provider.MessageProvider
import app.core.domain.provider.NotificationProvider
import e.a.c.util.Preferences
import app.core.domain.provider.ResourceProvider
import app.core.domain.provider.TimeProvider
import app.core.domain.provider.VibrationProvider
import app.core.domain.repository.AccountRepository
import app.core.domain.repository.DeviceRepository
import app.core.domain.repository.HeatMapRepository
import app.repository.MonitoringRepository
import app.core.domain.repository.PlaceRepository
import app.core.domain.repository.ServerContactRepository
import app.core.domain.repository.SessionRepository
import app.core.domain.repository.UserRepository
import app.core.domain.service.DataCleaner
import app.core.domain.service.GeofenceService
import app.core.domain.service.OnboardingService
import app.core.domain.service.PushService
import app.core.domain.service.RemoteConfigService
import app.core.domain.service.ReviewService
import app.core.domain.service.ShareService
import app.core.domain.store.ContactStore
import app.core.domain.store.MonitoringStore
import app.core.domain.store.PlaceStore
import app.core.domain.usecase.GetAlertsUseCase
import app.core.domain.usecase.GetMonitoringStatusUseCase
import app.usecase.GetPlacesUseCase
import app.core.domain.usecase.GetPreferenceUseCase
import app.core.domain.usecase.GetSettingsUseCase
import app.core.domain.usecase.LogoutUseCase
import app.core.domain.usecase.SavePlaceSettingsUseCase
import app.core.domain.usecase.SavePlaceUseCase
import app.core.domain.usecase.SetPreferenceUseCase
import app.core.domain.usecase.StartMonitoringUseCase
import app.core.domain.usecase.StopMonitoringUseCase
import app.core.domain.usecase.SyncUseCase
import app.core.domain.usecase.UpdateMonitoringStatusUseCase
import app.core.domain.usecase.UpdateProfileUseCase
import app.core.domain.usecase.UpdateSettingsUseCase
import app.core.mobile.helper.AndroidResourceProvider
import app.core.mobile.helper.AuthTokenHelper
import app.core.mobile.helper.BackgroundTaskHelper
import app.core.mobile.helper.BatteryHelper
import app.core.mobile.helper.ConnectivityHelper
import app.core.mobile.helper.DefaultErrorHandler
import app.core.mobile.helper.LocationHelper
import app.core.mobile.helper.LocationUpdateHelper
import app.camera.MainThreadExecutor
import app.core.mobile.helper.NetworkHelper
import app.core.mobile.helper.NetworkInfoReader
import app.core.mobile.helper.NotificationHelper
import app.core.mobile.helper.SyncUseCaseFactory
import app.core.mobile.helper.ThemeHelper
import app.core.mobile.helper.TimeProviders
import app.core.mobile.helper.VibrationHelper
import app.core.mobile.screen.base.InjectableScreen
import app.core.mobile.screen.location.CurrentLocationController
import app.core.mobile.service.AndroidOnboardingService
import app.core.mobile.service.AndroidPushService
import app.core.mobile.service.AndroidReviewService
import app.core.mobile.service.AndroidShareService
import app.core.mobile.viewmodel.HomeViewModel
import app.core.mobile.viewmodel.MessageViewModel
import app.core.mobile.viewmodel.PlacesViewModel
import app.core.mobile.viewmodel.ProfileViewModel
import app.util.UseCaseSupport
import com.google.android.gms.location.LocationServices
import com.evtadex.data.helper.SisterRoomDatabase
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.helper.PermissionHelper
import okhttp3.OkHttpClient
import java.util.concurrent.Executors

/**
 * A Kotlin object, so there is one instance per process. Methods without override are not declared
 * by DependencyInjector; they exist only on App.
 */
object App : DependencyInjector() {

    // Created on first request and reused afterwards
    private var geofenceService: GeofenceService? = null

    /**
     * A cached thread pool grows as background tasks arrive and reuses idle threads, and it is
     * paired with a MainThreadExecutor. Every use case and store built in this object gets this
     * same AppExecutor through provideAppExecutor.
     */
    private val appExecutor by lazy {
        AppExecutor(Executors.newCachedThreadPool(), MainThreadExecutor())
    }

    /**
     * Reading okHttpClient before its declaration works because lazy defers evaluation to first
     * access. Both API clients share that OkHttpClient, so they also share one connection pool and
     * dispatcher. The message provider passed in is the messageViewModel singleton.
     */
    private val apiClient by lazy {
        val client = okHttpClient
        val callback = ApiErrorCallback
        val preferences = providePreferences()
        val networkHelper = provideNetworkHelper()
        val application = SisterApplication.instance
        // Each client gets its own DeviceInfoStorage; authApiClient builds a separate one below.
        val deviceInfoStorage = DeviceInfoStorage(application)
        val tracker = provideTracker()
        val handler = provideErrorHandler()
        val messageProvider = provideMessageProvider()
        ApiClient(client, callback, preferences, networkHelper, deviceInfoStorage, tracker, handler, messageProvider)
    }

    /**
     * A default OkHttpClient with nothing configured here; this single instance backs both
     * apiClient and authApiClient.
     */
    private val okHttpClient by lazy {
        OkHttpClient()
    }

    /**
     * Unlike apiClient, it takes no error callback, handler or message provider.
     * UserRepositoryImpl and AccountRepositoryImpl read this field directly rather than through a
     * provide method.
     */
    private val authApiClient by lazy {
        val client = okHttpClient
        val preferences = providePreferences()
        val networkHelper = provideNetworkHelper()
        val application = SisterApplication.instance
        val deviceInfoStorage = DeviceInfoStorage(application)
        val tracker = provideTracker()
        AuthApiClient(client, preferences, networkHelper, deviceInfoStorage, tracker)
    }

    private val currentLocationController by lazy {
        val tracker = provideTracker()
        val application = SisterApplication.instance
        // The fused location client is bound to the application instance, so it lives as long as
        // this process-wide controller.
        val locationClient = LocationServices.getFusedLocationProviderClient(SisterApplication.instance)
        val permissionHelper = providePermissionHelper()
        CurrentLocationController(tracker, application, locationClient, permissionHelper)
    }

    /**
     * Wraps the shared preferencesStorage, so token values go through the same store as every
     * other preference consumer here.
     */
    private val authTokenHelper by lazy {
        AuthTokenHelper(providePreferences())
    }

    /**
     * The only PreferencesStorage; providePreferences returns it, so every consumer works on one
     * object.
     */
    private val preferencesStorage by lazy {
        PreferencesStorage(SisterApplication.instance)
    }

    /**
     * One error handler for the whole graph. View models, stores, apiClient and
     * PlaceRepositoryImpl all receive this instance.
     */
    private val errorHandler by lazy {
        DefaultErrorHandler(provideTracker(), provideAppExecutor())
    }

    /**
     * Needs the message provider, which is messageViewModel, so first access also builds that view
     * model and the error handler.
     */
    private val connectivityHelper by lazy {
        ConnectivityHelper(
            SisterApplication.instance,
            providePreferences(),
            provideTracker(),
            provideAppExecutor(),
            provideMessageProvider()
        )
    }

    /**
     * Each update use case gets its executor and tracker through setters right after construction,
     * before it is handed to the view model. Each provideSessionRepository call makes a separate
     * repository, so updateProfile and updateSettings do not share one. profileViewModel is the
     * same singleton that provideProfileViewModel and provideProfilePresenter return.
     */
    private val homeViewModel by lazy {
        val tracker = provideTracker()
        val handler = provideErrorHandler()
        val observeUser = provideObserveUserUseCase()
        val updateProfile = UpdateProfileUseCase(provideSessionRepository())
        updateProfile.setAppExecutor(provideAppExecutor())
        updateProfile.setTracker(provideTracker())
        val updateSettings = UpdateSettingsUseCase(provideSessionRepository())
        updateSettings.setAppExecutor(provideAppExecutor())
        updateSettings.setTracker(provideTracker())
        val profileViewModel = provideProfileViewModel()
        HomeViewModel(tracker, handler, observeUser, updateProfile, updateSettings, profileViewModel)
    }

    private val profileViewModel by lazy {
        val tracker = provideTracker()
        val handler = provideErrorHandler()
        val observeUser = provideObserveUserUseCase()
        // Logout gets its own session repository. Both preference use cases below wrap the shared
        // preferencesStorage.
        val logout = LogoutUseCase(provideSessionRepository())
        logout.setAppExecutor(provideAppExecutor())
        logout.setTracker(provideTracker())
        val getPreference = GetPreferenceUseCase(providePreferences())
        getPreference.setAppExecutor(provideAppExecutor())
        getPreference.setTracker(provideTracker())
        val setPreference = SetPreferenceUseCase(providePreferences())
        setPreference.setAppExecutor(provideAppExecutor())
        setPreference.setTracker(provideTracker())
        ProfileViewModel(tracker, handler, observeUser, logout, getPreference, setPreference)
    }

    /**
     * settingsHandler resolves to the same errorHandler singleton as handler. getSettings and
     * savePlaceSettings each receive a different SessionRepositoryImpl. providePlacesPresenter
     * also returns this view model, as a PlacesPresenter.
     */
    private val placesViewModel by lazy {
        val tracker = provideTracker()
        val handler = provideErrorHandler()
        val observeUser = provideObserveUserUseCase()
        val loadPlaces = provideLoadPlacesUseCase()
        val getSettings = GetSettingsUseCase(provideSessionRepository())
        getSettings.setAppExecutor(provideAppExecutor())
        getSettings.setTracker(provideTracker())
        val settingsHandler = provideErrorHandler()
        val sessionRepository = provideSessionRepository()
        val savePlaceSettings = SavePlaceSettingsUseCase(settingsHandler, sessionRepository)
        savePlaceSettings.setAppExecutor(provideAppExecutor())
        savePlaceSettings.setTracker(provideTracker())
        PlacesViewModel(tracker, handler, observeUser, loadPlaces, getSettings, savePlaceSettings)
    }

    /**
     * Also serves as the MessageProvider handed to apiClient and connectivityHelper.
     */
    private val messageViewModel by lazy {
        MessageViewModel(provideErrorHandler(), provideTracker())
    }

    /**
     * Store use cases follow one order: construct, set the executor, set the tracker, then call
     * UseCaseSupport.prepare last. getPlaces and savePlace each wrap a separate
     * PlaceRepositoryImpl, though both repositories use apiClient and the one database.
     */
    private val placeStore by lazy {
        val executor = provideAppExecutor()
        val handler = provideErrorHandler()
        val tracker = provideTracker()
        val getPlaces = GetPlacesUseCase(providePlaceRepository())
        getPlaces.setAppExecutor(provideAppExecutor())
        getPlaces.setTracker(provideTracker())
        UseCaseSupport.prepare(getPlaces)
        val savePlace = SavePlaceUseCase(providePlaceRepository())
        savePlace.setAppExecutor(provideAppExecutor())
        savePlace.setTracker(provideTracker())
        UseCaseSupport.prepare(savePlace)
        PlaceStoreImpl(executor, handler, tracker, getPlaces, savePlace)
    }

    /**
     * startMonitoring goes through prepareObservable, while the inherited loadMonitorings goes
     * through prepare. The same observable path is used for stopMonitoring and getAlerts.
     */
    private val monitoringStore by lazy {
        val executor = provideAppExecutor()
        val handler = provideErrorHandler()
        val tracker = provideTracker()
        val startMonitoring = StartMonitoringUseCase(provideMonitoringRepository())
        startMonitoring.setAppExecutor(provideAppExecutor())
        startMonitoring.setTracker(provideTracker())
        UseCaseSupport.prepareObservable(startMonitoring)
        val loadMonitorings = provideLoadMonitoringsUseCase()
        UseCaseSupport.prepare(loadMonitorings)
        MonitoringStoreImpl(executor, handler, tracker, startMonitoring, loadMonitorings)
    }

    private val statusStore by lazy {
        val executor = provideAppExecutor()
        val handler = provideErrorHandler()
        val tracker = provideTracker()
        // provideMonitoringRepository is called twice in this block, so getStatus and updateStatus
        // hold different MonitoringRepositoryImpl objects over the same database.
        val getStatus = GetMonitoringStatusUseCase(provideMonitoringRepository())
        getStatus.setAppExecutor(provideAppExecutor())
        getStatus.setTracker(provideTracker())
        UseCaseSupport.prepare(getStatus)
        val sessionRepository = provideSessionRepository()
        val monitoringRepository = provideMonitoringRepository()
        val updateStatus = UpdateMonitoringStatusUseCase(sessionRepository, monitoringRepository)
        updateStatus.setAppExecutor(provideAppExecutor())
        updateStatus.setTracker(provideTracker())
        UseCaseSupport.prepare(updateStatus)
        StatusStore(executor, handler, tracker, getStatus, updateStatus)
    }

    private val trackingStore by lazy {
        val executor = provideAppExecutor()
        val handler = provideErrorHandler()
        val tracker = provideTracker()
        val stopMonitoring = StopMonitoringUseCase(provideMonitoringRepository())
        stopMonitoring.setAppExecutor(provideAppExecutor())
        stopMonitoring.setTracker(provideTracker())
        UseCaseSupport.prepareObservable(stopMonitoring)
        // Reads provideStatusStore, so this tracking store and every caller of provideStatusStore
        // share one StatusStore. The first access here builds statusStore if it does not exist
        // yet.
        val status = provideStatusStore()
        TrackingStore(executor, handler, tracker, stopMonitoring, status)
    }

    private val contactStore by lazy {
        val executor = provideAppExecutor()
        val handler = provideErrorHandler()
        val tracker = provideTracker()
        // Wraps the inherited contacts-loading use case. This instance is returned both as
        // ContactStore and as ContactStoreImpl.
        val loadContacts = provideLoadContactsUseCase()
        UseCaseSupport.prepare(loadContacts)
        ContactStoreImpl(executor, handler, tracker, loadContacts)
    }

    private val alertStore by lazy {
        val executor = provideAppExecutor()
        val handler = provideErrorHandler()
        val tracker = provideTracker()
        val getAlerts = GetAlertsUseCase(provideMonitoringRepository())
        getAlerts.setAppExecutor(provideAppExecutor())
        getAlerts.setTracker(provideTracker())
        UseCaseSupport.prepareObservable(getAlerts)
        // Uses the contactStore and monitoringStore singletons, so alerts work with the same store
        // objects other callers get. Building the alert store first triggers construction of both.
        val contacts = provideContactStoreImpl()
        val monitoring = provideMonitoringStoreImpl()
        AlertStore(executor, handler, tracker, getAlerts, contacts, monitoring)
    }

    /**
     * A new repository per call; only the clients and preferences inside it are shared.
     */
    override fun provideUserRepository(): UserRepository =
        UserRepositoryImpl(provideApiClient(), authApiClient, providePreferences())

    /**
     * Builds a new repository on each call. The database, executor, apiClient and preferences
     * behind it are the shared singletons, and all three DAOs come from that one database.
     */
    override fun provideMonitoringRepository(): MonitoringRepository {
        val database = provideDatabase()
        return MonitoringRepositoryImpl(
            SisterApplication.instance,
            provideAppExecutor(),
            provideApiClient(),
            providePreferences(),
            provideTracker(),
            database.monitoringDao(),
            database.userMonitoringUuidDao(),
            database.serverContactDao()
        )
    }

    /**
     * Returns the monitoringStore singleton, typed as the interface.
     */
    override fun provideMonitoringStore(): MonitoringStore = provideMonitoringStoreImpl()

    override fun provideServerContactRepository(): ServerContactRepository {
        val database = provideDatabase()
        return ServerContactRepositoryImpl(
            provideTracker(),
            provideApiClient(),
            database.serverContactDao(),
            database.userMonitoringDao(),
            providePreferences()
        )
    }

    override fun providePreferences(): Preferences = preferencesStorage

    /**
     * Delegates every call to TrackerProvider; this object keeps no tracker field of its own.
     */
    override fun provideTracker(): Tracker = TrackerProvider.getTracker()

    /**
     * Each repository gets a fresh SessionCache, so whatever a cache holds is not shared between
     * repositories from separate calls.
     */
    override fun provideSessionRepository(): SessionRepository =
        SessionRepositoryImpl(
            provideAppExecutor(),
            provideApiClient(),
            providePreferences(),
            provideTracker(),
            SessionCache(provideTracker(), provideConnectivityProvider(), provideAppExecutor(), providePreferences())
        )

    override fun provideTimeProvider(): TimeProvider = TimeProviders.create()

    /**
     * Uses both API clients: the auth client is read from its lazy field and the other comes
     * through provideApiClient.
     */
    override fun provideAccountRepository(): AccountRepository {
        val applicationContext = SisterApplication.instance.applicationContext
        val tracker = provideTracker()
        val networkHelper = provideNetworkHelper()
        val authClient = authApiClient
        val client = provideApiClient()
        val preferences = providePreferences()
        return AccountRepositoryImpl(applicationContext, tracker, networkHelper, authClient, client, preferences)
    }

    override fun provideAppExecutor(): AppExecutor = appExecutor

    fun provideShareService(): ShareService = AndroidShareService(SisterApplication.instance)

    override fun provideResourceProvider(): ResourceProvider {
        val applicationContext = SisterApplication.instance.applicationContext
        return AndroidResourceProvider(applicationContext)
    }

    /**
     * Builds a new NetworkHelper and NetworkInfoReader on each call. apiClient and authApiClient
     * each got their own instance when they were first accessed.
     */
    fun provideNetworkHelper(): NetworkHelper {
        val applicationContext = SisterApplication.instance.applicationContext
        val tracker = provideTracker()
        val preferences = providePreferences()
        val networkInfoReader = NetworkInfoReader()
        return NetworkHelper(applicationContext, tracker, preferences, networkInfoReader)
    }

    /**
     * The returned cleaner captures the database when it is created, and clear() empties every
     * table of that database. Calling this also builds the database if no instance exists yet.
     */
    fun provideDataCleaner(): DataCleaner {
        val database = provideDatabase()
        return object : DataCleaner {
            override fun clear() {
                database.clearAllTables()
            }
        }
    }

    fun provideAuthTokenProvider(): AuthTokenProvider = authTokenHelper

    override fun provideOnboardingService(): OnboardingService = AndroidOnboardingService(providePreferences())

    fun provideNotificationProvider(): NotificationProvider =
        NotificationHelper(SisterApplication.instance, provideTracker())

    override fun provideDeviceRepository(): DeviceRepository {
        val executor = provideAppExecutor()
        val applicationContext = SisterApplication.instance.applicationContext
        val preferences = providePreferences()
        return DeviceRepositoryImpl(executor, applicationContext, preferences)
    }

    /**
     * The DAO comes from the shared database instance.
     */
    fun provideHeatMapRepository(): HeatMapRepository = HeatMapRepositoryImpl(provideDatabase().heatMapDao())

    override fun provideReviewService(): ReviewService = AndroidReviewService(providePreferences())

    /**
     * The view model itself is the provider; this returns the messageViewModel singleton.
     */
    fun provideMessageProvider(): MessageProvider = messageViewModel

    override fun provideRemoteConfigService(): RemoteConfigService = RemoteConfigServiceImpl(provideTracker())

    fun provideConnectivityProvider(): ConnectivityProvider = connectivityHelper

    override fun provideErrorHandler(): ErrorHandler = errorHandler

    fun providePlacesPresenter(): PlacesPresenter = providePlacesViewModel()

    fun providePermissionHelper(): PermissionHelper =
        PermissionHelper(SisterApplication.instance, provideTracker(), providePreferences())

    override fun providePushService(): PushService = AndroidPushService(SisterApplication.instance, provideTracker())

    fun provideLocationProvider(): LocationProvider =
        LocationHelper(SisterApplication.instance, providePreferences(), provideTracker(), provideAppExecutor())

    /**
     * Each call builds a new repository over the shared apiClient, the shared database's placeDao,
     * and the single error handler.
     */
    fun providePlaceRepository(): PlaceRepository =
        PlaceRepositoryImpl(provideApiClient(), provideDatabase().placeDao(), provideTracker(), provideErrorHandler())

    /**
     * Builds a new user repository and a new fused location client on each call.
     */
    fun provideLocationUpdateHelper(): LocationUpdateHelper {
        val executor = provideAppExecutor()
        val tracker = provideTracker()
        val userRepository = provideUserRepository()
        val locationClient = LocationServices.getFusedLocationProviderClient(SisterApplication.instance)
        return LocationUpdateHelper(executor, tracker, userRepository, locationClient)
    }

    fun providePlaceStore(): PlaceStore = placeStore

    fun provideBackgroundTaskHelper(): BackgroundTaskHelper = BackgroundTaskHelper(provideAppExecutor())

    fun provideProfilePresenter(): ProfilePresenter = provideProfileViewModel()

    fun provideVibrationProvider(): VibrationProvider = VibrationHelper()

    /**
     * The mappers are created on every call, but only the call that finds no instance passes them
     * to build.
     */
    fun provideDatabase(): SisterRoomDatabase {
        val context: Context = SisterApplication.instance
        val heatMapMapper = HeatMapMapper(LocationMapper())
        val placeMapper = PlaceMapper(LocationMapper())
        val serverContactMapper = ServerContactMapper()
        val userMonitoringUuidMapper = UserMonitoringUuidMapper()
        val userMonitoringMapper = UserMonitoringMapper()
        // Double-checked locking so the database is built only once
        if (SisterRoomDatabase.INSTANCE == null) {
            // The lock is the database class object, so concurrent first calls wait here and only
            // one of them builds.
            synchronized(SisterRoomDatabase::class.java) {
                if (SisterRoomDatabase.INSTANCE == null) {
                    val applicationContext = context.applicationContext
                    // Passes the injector itself to build, along with the application context and
                    // the mappers.
                    SisterRoomDatabase.INSTANCE = SisterRoomDatabase.build(
                        applicationContext,
                        heatMapMapper,
                        placeMapper,
                        serverContactMapper,
                        userMonitoringUuidMapper,
                        userMonitoringMapper,
                        this
                    )
                }
            }
        }
        // Non-null here, because either this call or an earlier one set INSTANCE.
        return SisterRoomDatabase.INSTANCE!!
    }

    fun provideContactStore(): ContactStore = provideContactStoreImpl()

    fun provideBatteryHelper(): BatteryHelper {
        val applicationContext = SisterApplication.instance.applicationContext
        return BatteryHelper(applicationContext)
    }

    fun provideSyncUseCase(): SyncUseCase = SyncUseCaseFactory.create()

    override fun provideThemeHelper(): ThemeHelper = ThemeHelper(providePreferences())

    /**
     * Sets the executor and tracker on the screen and returns the same object typed as its own
     * class, so a caller can keep using it without a cast.
     */
    fun <T : InjectableScreen> injectDependencies(screen: T): T {
        screen.appExecutor = provideAppExecutor()
        screen.tracker = provideTracker()
        return screen
    }

    override fun provideGeofenceService(): GeofenceService {
        // The LocationHelper is taken from provideLocationProvider on the first call only. Later
        // calls return the same service with that same location provider inside.
        if (geofenceService == null) {
            val applicationContext = SisterApplication.instance.applicationContext
            val preferences = providePreferences()
            val locationProvider = provideLocationProvider()
            val tracker = provideTracker()
            geofenceService = GeofenceServiceImpl(applicationContext, preferences, locationProvider, tracker)
        }
        return geofenceService!!
    }

    /**
     * First access builds homeViewModel, which also builds profileViewModel if it does not exist
     * yet.
     */
    fun provideHomeViewModel(): HomeViewModel = homeViewModel

    fun provideCurrentLocationController(): CurrentLocationController = currentLocationController

    /**
     * First access builds apiClient together with its network helper, error handler and message
     * view model.
     */
    fun provideApiClient(): ApiClient = apiClient

    fun provideMonitoringStoreImpl(): MonitoringStoreImpl = monitoringStore

    fun providePlacesViewModel(): PlacesViewModel = placesViewModel

    fun provideProfileViewModel(): ProfileViewModel = profileViewModel

    fun provideContactStoreImpl(): ContactStoreImpl = contactStore

    /**
     * The same StatusStore that trackingStore holds.
     */
    fun provideStatusStore(): StatusStore = statusStore
}
