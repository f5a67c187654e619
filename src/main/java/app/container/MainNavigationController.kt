/*
 * Connects screen code to the main activity's root pager and floating navigation bar. The
 * ErrorAwareActivity methods either update the bar or forward to the dialog host that is currently
 * registered. switchRootTab is the central path. It dismisses the open dialog when the tab
 * changes, asks vpRoot for the tab's fragment, adopts that fragment as host when it implements the
 * host interface, and broadcasts a SwitchedToRootTabEvent. Unread counts come from the display
 * cutout detector.
 */
package app.container

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.ui.components.CounterHolder
import app.ui.components.NavBarState
import app.camera.UnreadCountSource
import e.a.c.util.EventBus
import app.util.weak.WeakDelegate
import com.evtadex.sister.SwitchedToRootTabEvent
import com.evtadex.sister.component.FloatingNavigationBar
import com.evtadex.sister.helper.DisplayCutoutDetector
import app.ui.screen.DialogHost as EmbeddedNavigationInterface
import app.ui.screen.ErrorAwareActivity
import androidx.core.view.postDelayed
import java.lang.ref.WeakReference

class MainNavigationController(val displayCutoutDetector: DisplayCutoutDetector = DisplayCutoutDetector()) : ErrorAwareActivity, UnreadCountSource {
    /**
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so the activity must set all four before calling into
     * this controller.
     */
    lateinit var initActivity: AppCompatActivity

    lateinit var floatingNavigationBar: FloatingNavigationBar
    lateinit var clRoot: ConstraintLayout
    lateinit var vpRoot: FragmentFactory

    /**
     * Used only to broadcast tab switches in switchRootTab.
     */
    val tracker: EventBus = DependencyContainer.instance.eventBus()

    /**
     * Backed by WeakDelegate over an initially empty WeakReference, so it reads as null until a
     * tab or addDialog sets it; the forwarding methods treat null as nothing to do.
     */
    var currentEmbeddedNavigationInterface: EmbeddedNavigationInterface? by WeakDelegate(WeakReference<EmbeddedNavigationInterface>(null))
        private set

    override fun showMenu(floatingNavigationConfig: NavBarState) {
        floatingNavigationBar.setFloatingNavigation(floatingNavigationConfig)
    }

    override val toolbar: CounterHolder
        get() = floatingNavigationBar.status

    override fun showSearch() {
        // Tab indexes used here are 0 for clearBackStack, 1 for onRefresh and the center event,
        // and 2 for search and the right event.
        switchRootTab(2)
    }

    override fun loadItem(delay: Long?, onDismiss: (() -> Unit)?) {
        // A null delay posts with 0 ms, which still runs onDismiss on a later pass of the view's
        // message queue rather than inline.
        clRoot.postDelayed(delay ?: 0L, DismissCallback(onDismiss))
    }

    override fun dismissDialog() {
        currentEmbeddedNavigationInterface?.dismissDialog()
    }

    override fun showFragment(fragment: Fragment, tag: String?, animation: EmbeddedNavigationInterface.TransitionType) {
        currentEmbeddedNavigationInterface?.showFragment(fragment, tag, animation)
    }

    override fun clearBackStack() {
        switchRootTab(0)
    }

    fun switchRootTab(index: Int) {
        // The open dialog is dismissed before switching unless index equals vpRoot.currentItem.
        if (vpRoot.currentItem != index) currentEmbeddedNavigationInterface?.dismissDialog()
        // If the fragment does not implement the host interface, the previous host stays current,
        // so showFragment and dismissDialog still reach it.
        vpRoot.createFragment(index, false).let {
            val navigation = it as? EmbeddedNavigationInterface
            if (navigation != null) {
                currentEmbeddedNavigationInterface = navigation
            }

            val event = SwitchedToRootTabEvent(index)
            // The event is sent under its simple class name, which listeners must use to receive
            // it.
            tracker.send(event::class.java.simpleName, event)
        }
    }

    override fun onRefresh() {
        switchRootTab(1)
    }

    override fun addDialog(dialog: EmbeddedNavigationInterface?) {
        currentEmbeddedNavigationInterface = dialog
    }

    override fun hasPermission(permission: String?): Boolean {
        // Without a current host, the permission is reported as not granted.
        return currentEmbeddedNavigationInterface?.hasPermission(permission) ?: false
    }

    override fun getImageUri(): Uri? {
        // Returns the data URI of the activity's launching intent, or null when it has none.
        return initActivity.intent.data
    }

    override val activityHost: AppCompatActivity
        get() = initActivity

    override fun unreadCount(): LiveData<Int> {
        return displayCutoutDetector.unreadCount()
    }

    /**
     * Wraps a nullable callback so postDelayed always gets a non-null action; a null callback
     * makes the post a no-op.
     */
    class DismissCallback(
        private val callback: (() -> Unit)?
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }
}
