/*
 * Shows the profile result's string form as the view title, whether it is a success or an error.
 */
package app.home

import app.model2.UserProfile
import app.result.Result

class ResultLogHandler(
    private val owner: DeviceDisabledPresenter
) : (Result<UserProfile>) -> Unit {
    override fun invoke(result: Result<UserProfile>) {
        owner.view!!.showTitle(result.toString())
    }
}
