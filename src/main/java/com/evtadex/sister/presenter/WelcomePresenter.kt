/*
 * Presenter with an empty loadData. Its walkthroughShown flag starts false, and nothing in this
 * class reads or changes it.
 */
package com.evtadex.sister.presenter

import app.ui.screen.WelcomeNavigator
import app.ui.contract.DialogView

class WelcomePresenter(view: DialogView, navigator: WelcomeNavigator) : BasePresenter<DialogView, WelcomeNavigator>(view, navigator) {
    var walkthroughShown = false

    public override fun loadData() {
    }
}
