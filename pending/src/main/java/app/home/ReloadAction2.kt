/*
 * Calls reload() on the queue host cast to MapOverlayController; a null host throws.
 */
package app.home

import app.ui.screen.MapOverlayController

class ReloadAction2(val owner: ProfileEventHandler) : () -> Unit {
  override fun invoke() {
    (owner.presenter.useCaseQueue.host!! as MapOverlayController).reload()
  }
}
