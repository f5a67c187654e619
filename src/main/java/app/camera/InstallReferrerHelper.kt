/*
 * Fetches the install referrer from the platform service and stores it locally, so it is fetched
 * only once. startReferrerCheck first records the context. It then asks the local use case for
 * saved ReferrerData and connects an InstallReferrerClient, with this class as listener, only when
 * none is saved. On OK the details are copied into ReferrerData, the connection is closed and the
 * data is saved through the second use case. A disconnect or SERVICE_UNAVAILABLE posts a
 * ReferrerRetryRunnable five minutes later, which reruns the whole check with the stored context.
 * FEATURE_NOT_SUPPORTED only logs.
 */
package app.camera

import android.content.Context
import android.os.DeadObjectException
import android.os.Handler
import app.domain.Logger2
import app.domain.Logger2.LogLevel
import app.model2.ReferrerData
import app.usecase.AppStartUseCase2
import app.usecase.AppStateUseCase
import app.usecase.LoadReferrerLambda as GetMonitoringTask2
import app.usecase.SaveSettingTask
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

class InstallReferrerHelper(
  private val tracker: Logger2,
  private val getLocalReferrerDataUseCase: AppStateUseCase,
  private val setLocalReferrerDataUseCase: AppStartUseCase2) : InstallReferrerStateListener {

  /**
   * Assigned at the start of startReferrerCheck, before any connection is made, so it is set by
   * the time a retry reads it.
   */
  lateinit var mContext: Context
  private var referrerClient: InstallReferrerClient? = null
  /**
   * The no-argument Handler binds to the constructing thread's Looper, so the helper must be built
   * on a thread that has one; retries run there.
   */
  private val handler = Handler()

  override fun onInstallReferrerServiceDisconnected() {
    tracker.logEvent(LogLevel.INSTALL_REFERRER,"Failed to connect to google play, retrying later", "InstallReferrerHelper")
    // Each disconnect schedules a full recheck, which reads local data again before reconnecting.
    handler.postDelayed(ReferrerRetryRunnable(this), 1000L*60*5) //5 minutes
  }

  fun startReferrerCheck(context: Context) {
    this.mContext = context;
    getLocalReferrerDataUseCase.execute({ referrerData: ReferrerData? ->
      if (referrerData == null) {
        tracker.logDebug("InstallReferrerHelper", "Preparing to check install referrer")
        // Reuses a pending client so repeated checks do not build a second one.
        if (referrerClient == null) {
          referrerClient = InstallReferrerClient.newBuilder(context).build()
        }
        referrerClient?.startConnection(this)
      } else {
        tracker.logDebug("InstallReferrerHelper", "Not checking google, already have ${referrerData}")
      }
    }, GetMonitoringTask2(getLocalReferrerDataUseCase))

  }

  override fun onInstallReferrerSetupFinished(responseCode: Int) {
    when (responseCode) {
      InstallReferrerClient.InstallReferrerResponse.OK -> {
        val client = this.referrerClient;
        tracker.logInfo("InstallReferrerHelper", "Install referrer OK, referrer client is ${client}")
        if (client != null) {
          try {
            val details = client.installReferrer

            val referrer = ReferrerData(
              details.installReferrer ?: "",
              details.referrerClickTimestampSeconds,
              details.installBeginTimestampSeconds,
              details.googlePlayInstantParam
            )
            tracker.logDebug("InstallReferrerHelper", "Got ${referrer}")
            // Closes the connection before saving; clearing the field makes the next check build a
            // fresh client.
            client.endConnection()
            referrerClient = null

            setLocalReferrerDataUseCase.execute({
              tracker.logDebug("InstallReferrerHelper", "Saved locally ${referrer}")
            }, SaveSettingTask(setLocalReferrerDataUseCase, referrer))
          } catch (dd: DeadObjectException) {
            tracker.logEvent(LogLevel.INSTALL_REFERRER,"API not available due to dead object", "InstallReferrerHelper")
            // The client is dropped here without scheduling a retry, unlike the disconnect and
            // unavailable paths.
            client.endConnection()
            referrerClient = null
          }
        } else {
          tracker.logEvent(LogLevel.INSTALL_REFERRER,"Referrer client null with OK?", "InstallReferrerHelper")
        }
      }
      InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
        tracker.logEvent(LogLevel.INSTALL_REFERRER,"API not available", "InstallReferrerHelper")
      }
      InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
        tracker.logEvent(LogLevel.INSTALL_REFERRER,"Service not available, retrying later", "InstallReferrerHelper")
        handler.postDelayed(ReferrerRetryRunnable(this),1000L*60*5) //5 minutes
      }
    }
  }
}
