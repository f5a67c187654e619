/*
 * Reruns the helper's referrer check with the context it last stored.
 */
package app.camera

class ReferrerRetryRunnable(private val helper: InstallReferrerHelper): Runnable {

  override fun run() {
    val context = helper.mContext
    helper.startReferrerCheck(context)
  }
}
