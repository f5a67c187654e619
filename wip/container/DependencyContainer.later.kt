// Members of DependencyContainer whose classes are still parked (their callers are parked too).
// Paste each group back into the object, with its import, when its class compiles.

import app.camera.AppVersionHelper
import app.camera.TimeFormatter
import com.evtadex.sister.helper.PermissionHelper

    fun createPermissionHelper() = PermissionHelper(context, scheduler, preferences)
    fun providePermissionHelper() = createPermissionHelper()

    // app.camera.AppVersionHelper extends VersionHelperBase: once it compiles, let this one value replace
    // `versionHelper` (GraphQLClient, ServerClient, AppControllerImpl take it as VersionHelperBase).
    private val appVersionHelper by lazy { AppVersionHelper(context, scheduler, preferences, TimeFormatter()) }
    fun createSettingsStore() = appVersionHelper
    fun provideSettingsStore() = appVersionHelper
