package app.storage

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import app.domain.Logger2

/**
 * The installed app's version, which the API clients send as X-Application and the version gate
 * compares with the server's limits.
 */
open class VersionHelperBase(val context: Context, val tracker: Logger2) {

    /** The installed versionCode, as text. */
    fun getAppVersion(): String =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toString()
}
