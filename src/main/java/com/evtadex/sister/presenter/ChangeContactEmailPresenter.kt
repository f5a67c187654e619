/*
 * Loads one contact so its email can be edited, and keeps the save control in step with the typed
 * text. loadData runs the contact sync use case with a ReadContactTask for the navigator's contact
 * id. On success it stores the contact, shows its email as the hint and recomputes the save state;
 * on error it shows a generic message and closes the screen.
 */
package com.evtadex.sister.presenter

import app.util.isValidEmail
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.usecase.ReadContactTask
import app.usecase.ServerContactSyncUseCase
import app.usecase.UpdateServerContactUseCase
import app.ui.screen.ChangeContactEmailNavigator
import app.ui.contract.EditView
import com.evtadex.sister.R

class ChangeContactEmailPresenter(
        view: EditView,
        navigator: ChangeContactEmailNavigator,
        @Suppress("PropertyName") private val getLocalServerContact: ServerContactSyncUseCase,
        @Suppress("PropertyName") val updateServerContact: UpdateServerContactUseCase
) : BasePresenter<EditView, ChangeContactEmailNavigator>(view, navigator) {

    var contact: ServerContact? = null

    init {
        trackUseCase(getLocalServerContact)
        trackUseCase(updateServerContact)
    }

    override fun loadData() {
        getLocalServerContact.execute({ result: Result<ServerContact> ->
            when (result) {
                is SuccessResult -> {
                    contact = result.value
                    view.setHint(result.value.email)
                    updateSaveState()
                }
                is ErrorResult -> {
                    view.showErrorRes(R.string.error_generic)
                    navigator.close()
                }
            }
        }, ReadContactTask(getLocalServerContact, navigator.getContactId()))
    }

    fun updateSaveState() {
        view.setVisible(!(view.text == contact?.email) && isValidEmail(view.text))
    }
}
