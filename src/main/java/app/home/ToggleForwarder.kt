/*
 * Forwards each visibility flag to the presenter's overlayVisible holder through update.
 */
package app.home

class ToggleForwarder(val owner: MyProfilePresenter) : (Boolean) -> Unit {
  override fun invoke(visible: Boolean) {
    owner.overlayVisible.update(visible)
  }
}
