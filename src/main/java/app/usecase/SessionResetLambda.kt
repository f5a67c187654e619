/*
 * Resets a session by setting the user's active flag to defaultValue, clearing the widget helper's
 * cached boolean and emptying the contacts repository, then calling back with Unit.
 */
package app.usecase

import shared.ext.clearCachedBoolean

class SessionResetLambda internal constructor(
        private val owner: MonitoringSetupTask,
        private val userId: String,
        private val defaultValue: Boolean) : Function1<(Unit) -> Unit, Unit> {

    operator override fun invoke(taskCallback: (Unit) -> Unit) {
        this.owner.monitoringController!!.setActive(this.userId, this.defaultValue)
        clearCachedBoolean(this.owner.widgetHelper)
        this.owner.serverContactsRepository!!.clearContacts()
        taskCallback(Unit)
    }
}
