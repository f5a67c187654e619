/*
 * Logs under the HomePresenter tag once the referral check finishes, ignoring its Unit result.
 */
package app.home

private class ReferralCheckLogger(
    private val owner: HomePresenter
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        owner.logger.log("HomePresenter", "Did perform referral check, see logs")
    }
}
