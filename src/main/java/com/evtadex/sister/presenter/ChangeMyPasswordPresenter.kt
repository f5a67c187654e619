/*
 * Tracks the key-encryption use case and drives the session view: loadData refreshes it, and
 * submit passes the form validity to setRefreshing.
 */
package com.evtadex.sister.presenter

import app.usecase.EncryptKeysUseCase
import app.ui.screen.ChangeMyPasswordNavigator
import app.ui.contract.SessionView

class ChangeMyPasswordPresenter(
        view: SessionView,
        navigator: ChangeMyPasswordNavigator,
        internal val changeMyPassword: EncryptKeysUseCase
) : BasePresenter<SessionView, ChangeMyPasswordNavigator>(view, navigator) {

    init {
        trackUseCase(changeMyPassword)
    }

    override fun loadData() {
        view.refresh()
    }

    /**
     * True only when the view reports both isOffline and isEnabled.
     */
    fun isFormValid(): Boolean = view.isOffline && view.isEnabled

    fun submit() {
        view.setRefreshing(isFormValid())
    }
}
