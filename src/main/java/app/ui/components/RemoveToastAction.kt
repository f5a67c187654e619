/*
 * Detaches the toast view from its parent after logging. Nothing happens when the parent is not a
 * ViewGroup.
 */
package app.ui.components

import android.view.View
import android.view.ViewGroup
import com.evtadex.sister.component.InAppNotificationConsumer

class RemoveToastAction(val inAppNotificationConsumer: InAppNotificationConsumer, val toast:View):()->Unit {

  override fun invoke() {
    inAppNotificationConsumer.logger.debug("InAppNotificationConsumer", "Removing toast 1 $toast")
    (toast.parent as? ViewGroup)?.removeView(toast)
  }
}
