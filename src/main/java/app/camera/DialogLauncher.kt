/*
 * Builds an AppVersionDialog on the activity, passing a RestartLambda and a DialogShownHandler
 * that both hold this launcher, and shows it right away.
 */
package app.camera

import androidx.appcompat.app.AppCompatActivity
import app.ui.dialog.AppVersionDialog
import com.evtadex.sister.helper.LifecycleActiveQueue

class DialogLauncher(val owner: AppVersionHelper, val activity: AppCompatActivity, val queue: LifecycleActiveQueue) : () -> Unit {
  override fun invoke() {
    AppVersionDialog(activity, true, RestartLambda(this), DialogShownHandler(this), 0L).show()
  }
}
