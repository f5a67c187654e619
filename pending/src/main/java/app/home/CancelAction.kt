package app.home

class CancelAction(val owner: ShowEclipseAnimationAction) : () -> Unit {
  /**
   * Cancels the animation held by the owning action's host.
   */
  override fun invoke() {
    owner.host.animation.cancel()
  }
}
