/*
 * Starts a logged-in check on the splash presenter, reporting to a new SplashLoginCheck bound to
 * it.
 */
package app.home

class SplashNavigationAction(
    private val presenter: AppVersionHandler,
) : () -> Unit {
    override fun invoke() {
        with(presenter.splashPresenter) {
            checkIfIsLoggedUseCase.observeCurrent(SplashLoginCheck(this))
        }
    }
}
