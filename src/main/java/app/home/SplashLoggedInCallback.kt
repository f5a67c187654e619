package app.home

/** Logged in, and the map id is set: the splash goes on to the main screen. */
class SplashLoggedInCallback(private val owner: SplashLoginCheck) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        owner.owner.navigator.openMainScreen()
    }
}
