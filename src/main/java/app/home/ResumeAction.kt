/*
 * Assigns the SettingsView's email inside apply, then calls finish2 on the presenter's host, which
 * must not be null.
 */
package app.home

import app.ui.contract.SettingsView

class ResumeAction(val owner: CancelAlarmResultCallback) : () -> Unit {
    override fun invoke() {
        (owner.presenter.view as SettingsView).apply {
            this.email = email
        }
        owner.presenter.host!!.finish2()
    }

}
