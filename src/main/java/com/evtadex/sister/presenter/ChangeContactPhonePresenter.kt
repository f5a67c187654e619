/*
 * Loads one contact and edits one of its two phone numbers, chosen by navigator.isSecondaryPhone.
 * loadData first sets the screen title from that flag, then runs the contact sync use case with a
 * ReadContactTask for the navigator's contact id. On success it keeps the contact and the chosen
 * number, shows the number and recomputes the save state; on error it shows a generic message and
 * closes the screen. updateSaveState compares the view's text against the loaded number, so it
 * depends on loadData having filled phone.
 */
package com.evtadex.sister.presenter

import app.extensions.fetchWithDefault
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.usecase.ReadContactTask
import app.usecase.ServerContactSyncUseCase
import app.usecase.UpdateServerContactUseCase
import e.a.c.util.TextFormatter
import app.ui.screen.ChangeContactPhoneNavigator
import app.ui.contract.PasswordView
import com.evtadex.sister.R

/**
 * navigator.isSecondaryPhone picks the secondary phone. Otherwise the other phone is edited. The title
 * and the stored value follow the same choice.
 */
class ChangeContactPhonePresenter(view: PasswordView,
                                  navigator: ChangeContactPhoneNavigator,
                                  @Suppress("PropertyName") private val getLocalServerContact: ServerContactSyncUseCase,
                                  @Suppress("PropertyName") val updateServerContact: UpdateServerContactUseCase,
                                  val phoneNumberHelper: TextFormatter
) : BasePresenter<PasswordView, ChangeContactPhoneNavigator>(view, navigator) {

    var contact: ServerContact? = null
    /**
     * Starts empty and stays empty when the chosen number is absent, so it is never null.
     */
    private var phone: String = ""

    init {
        trackUseCase(getLocalServerContact)
        trackUseCase(updateServerContact)
    }

    override fun loadData() {
        // True selects the second-phone title, false the third-phone title, matching the field
        // read below.
        view.setProgress(if (navigator.isSecondaryPhone)
            R.string.contact_detail_edit_second_phone
        else
            R.string.contact_detail_edit_third_phone)
        getLocalServerContact.execute({ result: Result<ServerContact> ->
            when (result) {
                is SuccessResult -> {
                    contact = result.value
                    phone = if (navigator.isSecondaryPhone)
                        result.value.secondaryPhone?.msisdn ?: ""
                    else
                        (result.value.otherPhone?.msisdn ?: "")
                    view.showDescription(phone)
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
        // Checked only when the text differs from the loaded number and fetchWithDefault returns
        // non-null for it. Before loading, phone is "", so any non-empty text passing that check
        // counts.
        view.setChecked((view.description != phone)
                && phoneNumberHelper.fetchWithDefault(view.description) != null)
    }
}
