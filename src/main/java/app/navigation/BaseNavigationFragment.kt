/*
 * Hosts a stack of child screens in the fl_container frame: the subclass's root fragment is placed
 * on first creation, showFragment swaps in screens pushed on the child back stack, and
 * hasPermission or dismissDialog pop them. The activity, cast in onCreate, receives this fragment
 * through addDialog on every resume. Visible Checkable presenters can veto Back.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import app.container.DependencyContainer as App
import app.ui.screen.Checkable
import app.ui.screen.DialogHost
import app.ui.screen.ErrorAwareActivity
import app.ui.fragment.BaseViewBindingFragment
import com.evtadex.sister.R
import app.domain.Logger2

abstract class BaseNavigationFragment : Fragment(), DialogHost {

    protected abstract fun createRootFragment(): Fragment

    private val layoutResId = R.layout.view_pager_navigation_fragment

    protected lateinit var mMainActivityInterface: ErrorAwareActivity
    protected val logger: Logger2

    /**
     * Runs at construction, so logger is ready before any lifecycle callback.
     */
    init {
        val di = App.instance
        di.createPermissionHelper()
        logger = di.provideLogger()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(layoutResId, container, false)
        rootView.findViewById<FrameLayout>(R.id.fl_container)
        return rootView
    }

    override fun dismissDialog() {
        // popBackStackImmediate lowers the count on each pass; the asynchronous popBackStack would
        // leave it unchanged and spin here. The root fragment was added without addToBackStack, so
        // it stays.
        while (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
        }
    }

    override fun onResume() {
        super.onResume()
        mMainActivityInterface.addDialog(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child manager restores its own fragments, so adding the root again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                replace(R.id.fl_container, createRootFragment())
            }
        }
    }

    public open override fun showFragment(fragment: Fragment, backStackName: String?, animation: DialogHost.TransitionType) {
        childFragmentManager.commit {
            // The four animations are enter, exit, pop-enter and pop-exit, and apply only to
            // operations added after them, hence before replace. With SlideH the new screen enters
            // from the right, and Back reverses it.
            when (animation) {
                DialogHost.TransitionType.SlideH -> {
                    setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                }
                DialogHost.TransitionType.Fade -> {
                    setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                }
            }
            replace(R.id.fl_container, fragment)
            addToBackStack(backStackName)
        }
    }

    // Back press handling: a child presenter may block it, otherwise the child back stack is popped.
    override fun hasPermission(whoAsked: String?): Boolean {
        // The first visible child whose Checkable presenter reports isChecked false makes this
        // return true without popping anything.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment.isVisible && fragment is BaseViewBindingFragment<*>) {
                (fragment.presenter as? Checkable)?.let { checkable ->
                    if (!checkable.isChecked()) {
                        logger.info("ViewPagerNavigationFragment", "$checkable aborted back press")
                        return true
                    }
                }
            }
        }
        // True means a pop was queued; false leaves Back to the caller. With entries [A, B named
        // "x", C], whoAsked "x" removes B and C.
        return if (childFragmentManager.backStackEntryCount > 0) {
            if (whoAsked != null) {
                childFragmentManager.popBackStack(whoAsked, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                childFragmentManager.popBackStack()
            }
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException unless the host is an ErrorAwareActivity; onResume relies on
        // this field being set.
        mMainActivityInterface = activity as ErrorAwareActivity
    }
}
