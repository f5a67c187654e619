/*
 * Compares the running version code with two thresholds from AppVersions and reacts through a
 * lifecycle queue. If the version is below countryCount, it sets SisterApplication.initialized to
 * true and queues a DialogLauncher. If it is only below nearbyCount, it advances a counter kept in
 * preferences and, once that counter has reached 10, queues a ShowDialogAction instead. Otherwise
 * it clears the flag. checkVersionOrContinue applies only the countryCount test and runs its
 * continuation when that test passes, while the companion builds view intents for the store app
 * and the store web page.
 */
package app.camera

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.home.ViewModelPresenter
import app.model2.AppVersions
import app.storage.VersionHelperBase
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.helper.LifecycleActiveQueue
import app.domain.Logger2
import app.storage.LocalDataStore as Preferences
import e.a.c.util.RemoteDataSource

class AppVersionHelper (context: Context, tracker: Logger2, val sharedPreferencesHelper: Preferences, val dateHelper: RemoteDataSource) : VersionHelperBase(context, tracker) {
    fun checkAppVersion(presenter: ViewModelPresenter<*, *>, appVersion: AppVersions) {
        val actualVersion = appVersion.versionCode
        val versionLimits = appVersion.appVersionsPartial
        // The branches are tested in order, so the countryCount test wins whenever both apply; for
        // example, with versionCode 5, countryCount 7 and nearbyCount 9, only the first branch
        // runs.
        when {
            actualVersion < versionLimits.countryCount -> {
                logVersionComparison(appVersion, "<")
                SisterApplication.initialized = true
                val queue = presenter.lifecycleQueue
                queue.queueTask(DialogLauncher(this, presenter.hostActivity, queue))
            }
            actualVersion < versionLimits.nearbyCount -> {
                tracker.debug("AppVersionHelperKt", "Recommended version is higher ${appVersion.appVersionsPartial.nearbyCount}")
                SisterApplication.initialized = false
                val timesShown = sharedPreferencesHelper.recommendedUpdateCount
                // The counter starts over once the dialog has been shown
                var newTimesShown = 0
                // With a stored count of 10 the dialog is queued and 0 is saved; with a stored
                // count of 3 no dialog is queued and 4 is saved, so starting from 0 the dialog
                // appears on every eleventh check.
                if (timesShown >= 10) {
                    val releaseDate = appVersion.appVersionsPartial.lastUpdated
                    // The dialog gets the day count from dateHelper for lastUpdated, or 0 when no
                    // date is present.
                    val dayCount = if (releaseDate != null) dateHelper.daysUntil(releaseDate) else 0L
                    val tmp = ShowDialogAction(this, presenter, dayCount)
                    presenter.lifecycleQueue.queueTask(tmp)
                } else {
                    newTimesShown = timesShown + 1
                }
                // The save always happens, so showing the dialog also resets the counter.
                sharedPreferencesHelper.setRecommendedUpdateCount(newTimesShown)
            }
            else -> {
                SisterApplication.initialized = false
            }
        }
    }

    /**
     * Only the countryCount threshold is used here, and onContinue runs synchronously only when
     * the version is not below it.
     */
    fun checkVersionOrContinue(ui: LifecycleActiveQueue, appCompatActivity: AppCompatActivity, appVersion: AppVersions, onContinue: () -> Unit) {
        if (appVersion.versionCode < appVersion.appVersionsPartial.countryCount) {
            logVersionComparison(appVersion, "<")
            SisterApplication.initialized = true
            ui.queueTask(DialogLauncher(this, appCompatActivity, ui))
        } else {
            logVersionComparison(appVersion, ">=")
            onContinue()
        }
    }

    fun logVersionComparison(appVersion: AppVersions, comparison: String) {
        tracker.debug("AppVersionHelperKt", "actual version ${appVersion.versionCode} $comparison mandatory version ${appVersion.appVersionsPartial.countryCount}")
    }

    companion object {
        @JvmStatic
        fun playStoreIntent(helper: AppVersionHelper): Intent {
            val uri = Uri.parse("market://details?id=${helper.context.packageName}")
            helper.tracker.debug("AppVersionHelperKt", "Generating app play store intent $uri")
            return Intent(Intent.ACTION_VIEW, uri)
        }

        @JvmStatic
        fun webPlayStoreIntent(helper: AppVersionHelper): Intent {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=${helper.context.packageName}")
            helper.tracker.debug("AppVersionHelperKt", "Generating app play store intent $uri")
            return Intent(Intent.ACTION_VIEW, uri)
        }
    }
}
