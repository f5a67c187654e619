package app.home

class CancelAction(val owner: ShowEclipseAnimationAction) : () -> Unit {
  /**
   * Runs the close runner held by the owning action's host.
   */
  override fun invoke() {
    owner.host.onDone()
  }
}
