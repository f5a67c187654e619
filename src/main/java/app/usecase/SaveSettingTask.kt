/*
 * Task that stores referrer data through the use case's appController, then signals completion
 * with Unit.
 */
package app.usecase

import app.model2.ReferrerData

class SaveSettingTask(private val settingsUseCase: AppStartUseCase2, private val setting: ReferrerData) : ((Unit) -> Unit) -> Unit {

    override fun invoke(taskCallback: ((Unit) -> Unit)) {
        settingsUseCase.appController.setReferrer(setting)
        taskCallback(Unit)
    }
}
