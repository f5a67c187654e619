/*
 * When forceRefresh is set, hides the keyboard on the settings view. Otherwise it dismisses the
 * dialog on the presenter's activity interface, or does nothing if that reference is null.
 */
package app.home

import app.util.dismissDialog
import app.ui.contract.SettingsView

class ResumeOrRefreshAction(val outer: RefreshHolder): ()-> Unit {

    override fun invoke()  {
        if(outer.forceRefresh) {
            (outer.presenter.view!! as SettingsView).hideKeyboard()
        } else {
            outer.presenter.mainActivityInterface2?.let {
                it.dismissDialog()
            }
        }
    }
}
