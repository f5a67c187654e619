/*
 * Inflates a ViewBinding, ties a ViewModelPresenter to the fragment's lifecycle and reports errors
 * to the user as toasts or a dialog. onCreate gives the presenter this fragment and the activity.
 * onActivityCreated attaches its lifecycle queue, replays pending channels and observes toolbar
 * selection and unread counts. onResume starts the presenter when it is not yet started and
 * refreshes its observers, and onDetach drops those references again. The binding exists only
 * between onCreateView and onDestroyView. Slide transitions fade an optional dim view and return
 * no Animation of their own.
 */
package app.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.viewbinding.ViewBinding
import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.R
import app.container.FirebaseTrackerImpl
import app.data.live.BaseLiveRepository
import app.home.ViewModelPresenter
import app.homemap.AppServices
import app.homemap.HomeMapHost
import app.homemap.LambdaObserver
import app.image.bitmap.ResourceHelper
import app.ui.components.LoadingDialogManager
import app.ui.components.NavBarStateProvider
import app.ui.contract.ScreenView
import app.ui.screen.BaseScreen
import app.ui.screen.ErrorAwareActivity
import app.extensions.afterTextChanged
import app.ext.observeState
import app.domain.Logger2
import app.util.*
import kotlin.reflect.KClass

abstract class BaseViewBindingFragment<B : ViewBinding> : Fragment(), ScreenView,
    HomeMapHost {
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView or
     * onDetach, because _binding is null then.
     */
    protected val binding: B get() = _binding!!
    private var _binding: B? = null
    /**
     * Looked up by id in onCreateView; stays null when the layout has no such view, and then
     * transitions only log a warning.
     */
    private var transitionDimView: View? = null

    abstract val presenter: ViewModelPresenter<*, *>

    /**
     * Its tag is set to title in onCreate; onResumeTasks and onPauseTasks hide and show it through
     * the presenter's lifecycle queue.
     */
    var loadingComponent: LoadingDialogManager = LoadingDialogManager()
    /**
     * On every onResume each entry gets retryRemoteFetch; the list is emptied in onDetach.
     */
    private val stateSubscriptions: ArrayList<BaseLiveRepository<*>> = ArrayList()
    private val lazyStateHelper: AppServices by lazy { AppServices() }
    private var textWatchers = ArrayList<TextPair>()

    val stateHelper: AppServices get() = lazyStateHelper

    open fun onViewBound(view: View) {
    }

    /**
     * The getter returns the same backing HashSet each time, so additions made by callers persist
     * and duplicates are ignored.
     */
    override val requests: MutableSet<BaseLiveRepository<*>> get() = stateSet
    private val stateSet = HashSet<BaseLiveRepository<*>>()

    /**
     * Does nothing when the fragment has no activity; a null message falls back to the generic
     * error string in a long toast.
     */
    override fun showTitle(message: String?) {
        activity?.let { a ->
            val msg = message ?: ResourceHelper.getString(R.string.error_generic)
            Toast.makeText(a, msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Logs to the tracker under this screen's title first. A SisterException shows the coded
     * generic text filled with its code's ordinal, so a code at ordinal 3 shows that text with 3;
     * any other exception shows the plain generic text.
     */
    override fun showException(exception: Exception) {
        FirebaseTrackerImpl.getTracker().logThrowable(Logger2.LogLevel.ERROR, exception.localizedMessage ?: exception.toString(), exception = exception, viewName = title)
        activity?.let { a ->
            val msg = if (exception is SisterException) {
                ResourceHelper.getFormattedString(R.string.error_generic_code, exception.code.ordinal)
            } else {
                ResourceHelper.getString(R.string.error_generic)
            }
            Toast.makeText(a, msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Resolves the string through the activity and reuses showTitle, so it produces the same long
     * toast.
     */
    override fun showErrorRes(id: Int) {
        activity?.let { a ->
            showTitle(a.getString(id))
        }
    }

    /**
     * Shows an alert with the permission-failure title and the given reason; the positive button
     * dismisses it and calls finish2 on the presenter's host, which must still be set.
     */
    override fun showToast(reason: String) {
        context?.let { a ->
            val builder = AlertDialog.Builder(a)
            builder.setTitle(getString(R.string.ppv_permission_fail_title))
            builder.setMessage(reason)
            builder.setPositiveButton(R.string.ppv_permission_go_button) { dialog, _ ->
                dialog.dismiss()
                presenter.host!!.finish2()
            }
            val dialog = builder.show()
            // getButton only returns the button once the dialog is shown, so the colour is applied
            // after builder.show().
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(a.resources.getColor(R.color.primary_purple))
        }
    }

    /**
     * Called by ObserverAdapter with each toolbar selected index; empty by default.
     */
    open fun onPrimaryValueChanged(value: Int) {

    }

    /**
     * Called by ObserverAdapter with each unread count; empty by default.
     */
    open fun onSecondaryValueChanged(value: Int) {

    }

    /**
     * Routes a LiveData value to a hook by kind, 0 for the primary hook and 1 for the secondary.
     * The value is cast to Int, so the observed LiveData must emit Int, and any other kind throws.
     */
    private class ObserverAdapter<T>(private val kind: Int, private val target: Any) : Observer<T> {
        override fun onChanged(value: T) = when (kind) {
            0 -> {
                target as BaseViewBindingFragment<*>
                target.onPrimaryValueChanged(value as Int)
            }
            1 -> {
                target as BaseViewBindingFragment<*>
                target.onSecondaryValueChanged(value as Int)
            }
            else -> throw NullPointerException()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (presenter as ViewModelPresenter<ScreenView, BaseScreen>).let { p ->
            p.logger.log("ViewModelPresenter", "onAttach $this")
            // view, host and mainActivityInterface2 were set in onCreate.
            // Binds to the lifecycle of the view just assigned, so it must come after the
            // assignment above.
            p.lifecycleQueue.attach(p.view!!.lifecycle, p.logger, title)
            // Replays channels the presenter queued before this view existed, binding each to this
            // fragment.
            for (pendingBlock in p.pendingChannels) {
                p.bindChannel(pendingBlock, this)
            }

            // observe for toolbar changes
            p.mainActivityInterface2?.toolbar?.selectedIndex?.observe(requireLifecycleOwner(), ObserverAdapter(0, this@BaseViewBindingFragment))

            // observe for notification updates
            p.mainActivityInterface2?.unreadCount()?.observe(requireLifecycleOwner(), ObserverAdapter(1, this@BaseViewBindingFragment))
        }
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        // viewLifecycleOwner throws when the fragment has no view, so callers must run between
        // onCreateView and onDestroyView.
        return viewLifecycleOwner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingComponent.tag = title
        // Runs before the presenter's view and host are assigned below.
        presenter.registerResults(this)
        // The presenter knows its view and host before its onCreate (onActivityCreated binds the rest).
        // These casts require this fragment to implement V and the activity to be a BaseScreen; the
        // safe cast leaves mainActivityInterface2 null for other activities, so onActivityCreated's
        // two observers are skipped.
        (presenter as ViewModelPresenter<ScreenView, BaseScreen>).let { p ->
            p.view = this
            p.host = activity as BaseScreen
            p.mainActivityInterface2 = activity as? ErrorAwareActivity
        }
        // Comes last so the presenter's onCreate already sees view, host and
        // mainActivityInterface2.
        presenter.onCreate()
    }

    /**
     * Keeps each watcher with its view so removeTextWatchers can detach exactly that listener.
     */
    data class TextPair(val textView: TextView, val textWatcher: TextWatcher)

    override fun onResume() {
        super.onResume()
        /**
         * Reports a screen view on every resume, not only the first one.
         */
        FirebaseTrackerImpl.getTracker().trackScreen(title)

        presenter.let { p ->
            val lifeCycle = requireLifecycleOwner()
            // p.view!! requires onDetach not to have cleared the view yet.
            p.logger.log(p.view!!.title, "onViewResume")
            if (!p.isStarted) {
                p.onViewStart()
                p.onLazyStart()
            }
            (p as? NavBarStateProvider)?.let { provider ->
                p.mainActivityInterface2?.setNavBarState(provider.getNavBarState())
            }
            // Passes the view lifecycle owner, so refreshed observers end when the view is
            // destroyed.
            p.refreshViewObservers(lifeCycle)
            p.onResume()
        }
        for (subscription in stateSubscriptions) {
            subscription.retryRemoteFetch()
        }
    }

    // The factory always comes from this fragment, whatever factoryProducer is passed.
    open fun <VM : ViewModel> viewModelOf(
        viewModelClass: KClass<VM>, storeProducer: () -> ViewModelStore = { viewModelStore },
        factoryProducer: (() -> ViewModelProvider.Factory)? = null
    ): Lazy<VM> = ViewModelLazy(viewModelClass, storeProducer) { defaultViewModelProviderFactory }

    /**
     * afterTextChanged returns the installed watcher, and recording it here lets onDestroyView
     * remove it.
     */
    fun TextView.autoCleanAfterTextChanged(block: (String) -> Unit) {
        textWatchers.add(TextPair(this, afterTextChanged(block)))
    }

    open fun removeTextWatchers() {
        for (textPair in textWatchers) {
            textPair.textView.removeTextChangedListener(textPair.textWatcher)
        }
        // Clearing after removal means a second call finds nothing and removes nothing twice.
        textWatchers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Watchers are removed while the views still exist; the view references are dropped only
        // afterwards.
        removeTextWatchers()
        transitionDimView = null
        _binding = null
    }

    open fun <T : Any> observeLiveData(liveData: LiveData<T>, block: (T) -> Unit) {
        // Uses the view lifecycle owner, so the observation stops with the view rather than the
        // fragment.
        liveData.observe(getLifecycleOwner(), LambdaObserver(block))
    }

    open fun <T : Any> observeState(
        observeState: BaseLiveRepository<T>,
        observer: Observer<T>
    ) {
        // With three arguments this resolves to the imported observeState helper, not to this
        // two-argument member.
        observeState(this, observeState, observer)
    }

    fun logMissingDimView() {
        FirebaseTrackerImpl.getTracker()
            .log(Logger2.LogLevel.WARNING, "Fragment $title does not have a `vDimFragmentTranstion` view", "BaseViewBindingImpl")
    }

    /**
     * For slide_in_left the dim view fades from 1 to 0 over fragment_slide_length milliseconds,
     * and for slide_out_left from 0 to 1; both put this view at MIN_DIM_ELEVATION. Returning null
     * leaves the FragmentManager to load nextAnim itself, so the slide still plays.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        FirebaseTrackerImpl.getTracker().log("BaseViewBindingImpl", "onCreateAnimation $title transit $transit enter $enter nextAnim $nextAnim")

        when (nextAnim) {
            R.anim.slide_in_left -> {
                view?.let {
                    it.elevation = MIN_DIM_ELEVATION
                }

                val duration = resources.getInteger(R.integer.fragment_slide_length)


                if (transitionDimView == null) logMissingDimView()

                transitionDimView?.alpha = 1f
                // ViewPropertyAnimator starts on its own, so no start call is needed.
                transitionDimView?.animate()?.alpha(0f)?.setDuration(duration.toLong())

                return null
            }
            R.anim.slide_out_left -> {
                view?.let {
                    it.elevation = MIN_DIM_ELEVATION
                }

                val duration = resources.getInteger(R.integer.fragment_slide_length)

                if (transitionDimView == null) logMissingDimView()

                transitionDimView?.alpha = 0f
                transitionDimView?.animate()?.alpha(1f)?.setDuration(duration.toLong())

                return null
            }
        }
        return null
    }

    override fun onDetach() {
        super.onDetach()

        // Drops the presenter's view, host and activity references so the presenter does not keep
        // this fragment after detaching.
        stateSubscriptions.clear()
        presenter.let { p ->
            p.logger.log("ViewModelPresenter", "onDetach ${p.view?.title}")
            p.mainActivityInterface2 = null
            p.host = null
            p.view = null
        }
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        presenter.let { p ->
            p.logger.log(p.view!!.title, "onViewPause")
            p.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    // Subclasses wire their views' listeners and observers here, once the view exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the subclass hook once the base onViewCreated has finished.
        onBeforeStop()
    }


    open fun onBeforeStop() {

    }

    fun onResumeTasks() {
        // The hide goes through the presenter's lifecycle queue, attached to the view lifecycle in
        // onActivityCreated, rather than running directly.
        presenter.lifecycleQueue.queueTask {
            loadingComponent.hideLoading(parentFragmentManager)
        }
    }

    fun onPauseTasks() {
        presenter.lifecycleQueue.queueTask {
            loadingComponent.showLoading(parentFragmentManager)
        }
    }

    override fun onError(exception: Exception) {
        showException(exception)
    }

    /**
     * Open so subclasses can supply the owner used for the toolbar and unread observers and for
     * refreshViewObservers.
     */
    open fun requireLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater, container)
        val root = _binding!!.root
        // onViewBound gets the root before the dim view lookup, while _binding is already set.
        onViewBound(root)

        // findViewById returns null when the layout lacks this id, which leaves transitionDimView
        // null.
        transitionDimView = root.findViewById(R.id.vDimFragmentTransition)
        return root
    }

    companion object {
        const val MIN_DIM_ELEVATION = -10f
    }
}
