/*
 * Passes each Boolean it receives to the HomePresenter's publishGpsStatus.
 */
package app.home

class BooleanOptionHandler(val owner: HomePresenter) : (Boolean) -> Unit {
    override operator fun invoke(booleanValue: Boolean) {
        owner.publishGpsStatus(booleanValue)
    }
}
