package app.data

import android.content.Context
import android.content.pm.PackageManager
import app.api.StorageApi
import app.api.graphql.AppVersionRequest
import app.api.graphql.CountriesRequest
import app.api.model.GraphQLClient
import app.api.model.ServerClient
import app.domain.Logger2
import app.storage.LocalDataStore as Preferences
import app.model2.AppVersions
import app.model2.Country
import app.model2.ReferrerData
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.storage.VersionHelperBase as AppVersionHelper

class AppControllerImpl(private val context: Context, private val tracker: Logger2,
                        appVersionHelper: AppVersionHelper,

                        private val serverRequest: ServerClient,
                        private val graphQL: GraphQLClient,
                        private val sharedPreferencesHelper: Preferences): StorageApi {


    override val frameCount: Int
        get() = sharedPreferencesHelper.getAndIncrementAccessibilityAttempts()
    override val lastWakeup: Long
        get() = sharedPreferencesHelper.lastWakeup
    override val flag: Boolean?
        get() = sharedPreferencesHelper.useCameraX
    override val updatedAt: Long
        get() = sharedPreferencesHelper.lastDialerOpenedTimestamp

    override fun loadCountries(): Result<List<Country>> {

        val result = graphQL.sendRequest( CountriesRequest())
        return result
    }

    override fun clearSessions(){
        // Only the clear time is recorded, in epoch milliseconds. Nothing is deleted here.
        sharedPreferencesHelper.setLastSisterActivityTimestamp(System.currentTimeMillis() )
    }


    override fun fetchAppVersions(): Result<AppVersions> {
    val result = serverRequest.executeSafely(AppVersionRequest())
        var version:Int
        // A failed request passes its error through and leaves the stored support flag unchanged.
        return when (result){
            is SuccessResult ->{
                try {
                    version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    tracker.logError(Logger2.LogLevel.APP, "Could not get package name", e, "AppControllerImpl")
                    // With -1 as the installed version, any non-negative limit marks the app
                    // unsupported.
                    version = -1
                }

                val candidateVersion = result.value
                // limit is compared as the lowest supported version code. For example, installed
                // 120 with limit 118 stores true, and with limit 125 stores false.
                val minVersion = candidateVersion.limit
                if (minVersion != null) {
                    sharedPreferencesHelper.setUseCameraX(version >= minVersion)
                } else {
                    // With no limit the flag is stored as null (unknown) rather than true.
                    sharedPreferencesHelper.setUseCameraX(null)
                }
                SuccessResult(AppVersions(version, candidateVersion))
            }
            is ErrorResult -> ErrorResult(result.exception)
        }
    }

    override fun setVersion(version: Int) {
        sharedPreferencesHelper.setAccessibilityAttempts(version)

    }
    override fun setReferrer(status: ReferrerData) {
        sharedPreferencesHelper.setReferrer(status)

    }
    override val lastSync: Long
        get() = sharedPreferencesHelper.lastDialerOpenedTimestamp

    override fun checkAndClearFirstOpen(): Boolean {
        return sharedPreferencesHelper.checkAndClearFirstOpen()
    }

    override fun isEnabled(): Boolean {
        return sharedPreferencesHelper.hadAccessibilityPermissions
    }

    override fun setEnabled(status: Boolean) {
        sharedPreferencesHelper.setHadAccessibilityPermissions(status)
    }

    override val referrer: ReferrerData?
        get() = sharedPreferencesHelper.referrer

    override fun setLastSync(api: Long){
        sharedPreferencesHelper.setLastDialerOpenedTimestamp(api)
    }

    override fun setUpdatedAt(id: Long) {
        sharedPreferencesHelper.setLastDialerOpenedTimestamp(id)
    }
}
