/*
 * Starts AppVersionHelper.playStoreIntent from the host activity and dismisses the dialog; on
 * ActivityNotFoundException it starts webPlayStoreIntent instead and dismisses.
 */
package app.camera

import android.content.ActivityNotFoundException
import app.ui.dialog.AppVersionDialog

class OpenAppFallbackAction(val owner: DialogCloseCallback, private val dialog: AppVersionDialog) : () -> Unit {
  override fun invoke() {
    try {
      owner.owner.presenter.hostActivity.startActivity(AppVersionHelper.playStoreIntent(owner.owner.outer))
      dialog.dismiss()
    } catch (e: ActivityNotFoundException) {
      owner.owner.presenter.hostActivity.startActivity(AppVersionHelper.webPlayStoreIntent(owner.owner.outer))
      dialog.dismiss()
    }
  }
}
