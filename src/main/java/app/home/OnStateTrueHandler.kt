/*
 * On a true state, asks the presenter to check mandatory permissions.
 */
package app.home

class OnStateTrueHandler(val presenter: HomePresenter) : (Boolean) -> Unit {

  override fun invoke(state: Boolean) {
    if (state) {
      presenter.checkMandatoryPermissions(true)
    }
  }

}
