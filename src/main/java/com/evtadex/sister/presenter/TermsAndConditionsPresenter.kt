/*
 * Presenter that pairs a ReadyView with its navigator and loads nothing when loadData runs.
 */
package com.evtadex.sister.presenter

import app.ui.screen.TermsAndConditionsNavigator
import app.ui.contract.ReadyView

class TermsAndConditionsPresenter(view: ReadyView, navigator: TermsAndConditionsNavigator) :
    BasePresenter<ReadyView, TermsAndConditionsNavigator>(view, navigator) {

    public override fun loadData() {
        // NO OP
    }
}
