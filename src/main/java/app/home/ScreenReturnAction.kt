/*
 * Calls startAlert on the object three owner links above retry.
 */
package app.home

internal class ScreenReturnAction(
    private val retry: RetryAction
) : () -> Unit {

    override fun invoke() = with(retry) {
        owner.owner.owner.startAlert()
    }
}
