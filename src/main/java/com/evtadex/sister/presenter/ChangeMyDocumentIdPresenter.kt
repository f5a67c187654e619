/*
 * Shows the user's document id for editing and enables the save button once the entered value
 * differs. loadData reads the settings, stores the document id and shows it. As a
 * NavBarStateProvider, the presenter's fixed DEFAULT state is handed to the listener by
 * BasePresenter.onResume.
 */
package com.evtadex.sister.presenter

import app.model2.MyUser
import app.usecase.GetSettingsUseCase
import app.usecase.UpdateAccountUseCase
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.screen.BaseScreen
import app.ui.contract.PhoneView

class ChangeMyDocumentIdPresenter(
        view: PhoneView,
        navigator: BaseScreen,
        @Suppress("PropertyName") private val getLocalMyUser: GetSettingsUseCase,
        @Suppress("PropertyName") val updateAccountUseCase: UpdateAccountUseCase
) : BasePresenter<PhoneView, BaseScreen>(view, navigator), NavBarStateProvider {

    private val screen: NavBarState = NavBarState.DEFAULT
    private var currentDocumentId: String? = null

    init {
        trackUseCase(getLocalMyUser)
        trackUseCase(updateAccountUseCase)
    }

    override fun loadData() {
        getLocalMyUser.loadSettings { user: MyUser ->
            currentDocumentId = user.documentId ?: ""
            view.showAlias(currentDocumentId!!)
            updateSaveState()
        }
    }

    fun updateSaveState() {
        // Before the settings arrive, currentDocumentId is null, so the button is enabled whenever
        // phoneNumber is not null.
        view.setButtonEnabled(view.phoneNumber != currentDocumentId)
    }

    override fun getNavBarState(): NavBarState = screen
}
