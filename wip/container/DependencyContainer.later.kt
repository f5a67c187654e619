// Members of DependencyContainer whose classes are still parked (their callers are parked too).
// Paste each group back into the object, with its import, when its class compiles.

import app.cache.repo.PlaceDao
import app.camera.AppVersionHelper
import app.camera.TimeFormatter
import app.data.HeatMapRepositoryImpl
import app.data.PlaceRepositoryImpl
import com.evtadex.sister.helper.PermissionHelper

    private val riskApi by lazy { PlaceRepositoryImpl(graphQL, database.contactDao() as PlaceDao, scheduler, eventBus) }
    val placeRepository get() = riskApi
    fun deviceRepository() = riskApi

    private val heatMapRepository by lazy { HeatMapRepositoryImpl(database.alertDao()) }
    fun createDaoSource() = heatMapRepository

    fun createPermissionHelper() = PermissionHelper(context, scheduler, preferences)
    fun providePermissionHelper() = createPermissionHelper()

    // app.camera.AppVersionHelper extends VersionHelperBase: once it compiles, let this one value replace
    // `versionHelper` (GraphQLClient, ServerClient, AppControllerImpl take it as VersionHelperBase).
    private val appVersionHelper by lazy { AppVersionHelper(context, scheduler, preferences, TimeFormatter()) }
    fun createSettingsStore() = appVersionHelper
    fun provideSettingsStore() = appVersionHelper
