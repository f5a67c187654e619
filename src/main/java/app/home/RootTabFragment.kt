/*
 * Keeps which contact source the root tab shows and reopens it on every resume. setTab changes the
 * source directly, and a SwitchedToRootTabEvent subscription made at lazy start resets it to
 * contacts.
 */
package app.home

import app.ui.contract.ContactSourceView
import app.ui.screen.Checkable
import app.ui.screen.MapOverlayController
import com.evtadex.sister.SwitchedToRootTabEvent
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper

class RootTabFragment : ViewModelPresenter<ContactSourceView, MapOverlayController>(), Checkable, HostContext {

    var selectedTab = ContactSourceView.ContactSource.CONTACTS
    private val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)

    override fun onResume() {
        super.onResume()
        // Reapplies the stored source on each resume, so the view follows selectedTab rather than
        // its own last state.
        view!!.openSource(selectedTab)
        // Registration repeats on every resume, each time against the current view's lifecycle.
        deviceLogoutHelper.register(view!!.lifecycle, tracker)
    }

    /**
     * Stores the tab before opening it, so the next onResume reopens the same source.
     */
    fun setTab(tab: ContactSourceView.ContactSource) {
        selectedTab = tab
        view!!.openSource(tab)
    }

    /**
     * Navigates back as a side effect and always reports false.
     */
    override fun isChecked(): Boolean {
        host!!.goBack()
        return false
    }

    override fun onLazyStart() {
        super.onLazyStart()
        // Going back to the root tab always resets the selection to the contacts source.
        tracker.subscribe<SwitchedToRootTabEvent>(this, SwitchedToRootTabEvent::class.java.simpleName) {
            selectedTab = ContactSourceView.ContactSource.CONTACTS
            view!!.openSource(selectedTab)
        }
    }
}
