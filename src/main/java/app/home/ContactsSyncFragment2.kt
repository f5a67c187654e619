/*
 * Presenter for a contacts-sync screen that asks for the contacts permission and can open the
 * full-screen contacts view. On lazy start, if the permission is missing and the view-model sync
 * state still marks the prompt as pending, it queues a task that clears the flag and shows a
 * bottom sheet. The sheet's button queues a permission request. The permission launcher only
 * exists after results are registered for a fragment, and the nav bar state is fixed at
 * construction.
 */
package app.home

import androidx.lifecycle.ViewModel
import app.container.DependencyContainer
import app.util.showFragment
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ScreenView
import app.ui.fragment.BaseViewBindingFragment
import app.ui.dialog.BottomDialog2
import app.ui.fragment.ContactsFullScreenFragment as ContactsSyncScreen
import app.ui.screen.MapOverlayController
import app.ui.screen.DialogHost
import com.evtadex.sister.R
import com.evtadex.sister.helper.PermissionHelper
import com.evtadex.sister.navigator.ViewPagerMenuNavigatorFragment

class ContactsSyncFragment2
    : ViewModelPresenter<ScreenView, MapOverlayController>(), NavBarStateProvider, HostContext {

    class SyncState : ViewModel() {
        /**
         * Starts true for each new SyncState and is cleared by the queued prompt task, so later
         * starts skip the automatic prompt once that task has run.
         */
        var syncPending = true
    }
    
    val permissionHelper : PermissionHelper = injectedValue(PermissionHelperFactory)

    private val navigator : NavBarState

    private val stateProvider = ViewModelHolder(SyncState::class)

    var permissionLauncher : PermissionHelper.PermissionLauncher? = null

    init {
        navigator = ViewPagerMenuNavigatorFragment.createNavBarState(this, false)
    }

    override fun registerResults(fragment: BaseViewBindingFragment<*>) {
        super.registerResults(fragment)
        // The launcher is built from the fragment, so it stays null until result registration has
        // run.
        permissionLauncher = PermissionHelper.PermissionLauncher(fragment)
    }

    fun openContactsSync() {
        (host!! as DialogHost).showFragment(ContactsSyncScreen())
    }

    fun showContactsPermissionDialog(permanentlyDenied : Boolean) {

        permissionHelper.also {
            // show permissions dialog
            val stringResId: Int
            val buttonResId: Int
            // The settings wording is used only when the helper reports a permanent denial and the
            // caller passed false. onLazyStart passes true, so its prompt always uses the sync
            // wording.
            if (it.isContactsPermanentlyDenied(hostActivity) && !permanentlyDenied) {
                stringResId = R.string.contacts_permissions_not_granted_description
                buttonResId = R.string.contacts_permissions_not_granted_go_to_settings
            } else {
                stringResId = R.string.sync_contacts_title
                buttonResId = R.string.sync_contacts_button
            }
            BottomDialog2(hostActivity,
                colorStyle = BottomDialog2.ButtonColorStyle.PURPLE_DARK,
                titleResId = stringResId,
                primaryButtonResId = buttonResId,
                onPrimaryClick = { _ ->
                    lifecycleQueue.queueTask(PermissionRequestAction(this@ContactsSyncFragment2))
                }).show()
        }
    }

    override fun getNavBarState(): NavBarState {
        return navigator
    }

    override fun onLazyStart() {
        super.onLazyStart()

        if (!permissionHelper.hasContactsPermission()) {
            val syncState = stateProvider.viewModelOrNull()
            // The double-bang throws if the holder has no view model yet, so one must exist by
            // lazy start.
            if (syncState!!.syncPending) {
                lifecycleQueue.queueTask {
                    val state = stateProvider.viewModelOrNull()
                    // The view model is fetched again inside the task because the task runs later
                    // than the check above.
                    state!!.syncPending = false
                    showContactsPermissionDialog(true)
                }
            }
        }
    }

    companion object {

        /**
         * Creates the permission helper from the dependency container when injectedValue resolves
         * the field.
         */
        private object PermissionHelperFactory : (DependencyContainer) -> PermissionHelper {
            override fun invoke(p1: DependencyContainer): PermissionHelper {
                return p1.createPermissionHelper()
            }
        }
    }
}
