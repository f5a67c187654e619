/*
 * Base fragment that creates one presenter per fragment instance, inflates a subclass layout and
 * connects the presenter to the host activity across the lifecycle. onCreate builds the presenter.
 * onCreateView inflates and hands the view to initViews. onViewCreated attaches the presenter's
 * use-case queue and then calls presenter.loadData, while every onStart calls the subclass
 * loadData. The presenter's listener points at the activity from onActivityCreated until
 * onDestroyView. Loading dialogs and error toasts are routed through shared helpers, and toasts
 * appear only while an activity is attached.
 */
package app.ui.fragment

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.container.FirebaseTrackerImpl
import app.domain.Logger2 as Logger
import app.image.bitmap.ResourceHelper
import app.ui.components.LoadingDialogManager
import app.ui.contract.ViewModelHost
import app.ui.screen.ErrorAwareActivity
import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.R
import com.evtadex.sister.presenter.BasePresenter
import com.threading.runOnMainThreadNow
import kotlin.reflect.KClass

abstract class BasePresenterFragment<P: BasePresenter<*, *>>: Fragment(), ViewModelHost {

    abstract fun createPresenter(): P
    abstract val layoutResId: Int

    lateinit var presenter: P

    abstract fun initViews(view: View)
    abstract fun loadData()
    open fun onStatusChanged(status: Int) {}

    /**
     * Manager behind showLoading and hideLoading; onCreate sets its tag to the same title that
     * onResume sends to screen tracking.
     */
    val screenTracker = LoadingDialogManager()
    /**
     * Pairs of edit text and watcher; every onStop detaches each watcher and empties the list.
     */
    private val textPairs = mutableListOf<TextPair>()

    data class TextPair (
        var textView: EditText? = null,
        var textWatcher: TextWatcher? = null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance, and with it the presenter, survives configuration changes
        retainInstance = true
        // Built once in onCreate; because the instance is retained, a recreated view reuses this
        // same presenter.
        presenter = createPresenter()
        screenTracker.tag = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResId, container, false).also { initViews(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The queue gets the presenter view's lifecycle, logger and title before
        // presenter.loadData runs.
        presenter.useCaseQueue.attach(presenter.view.lifecycle, presenter.logger, presenter.view.title)
        presenter.loadData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener stays null when the host is not an ErrorAwareActivity; onDestroyView clears
        // it again, so the retained presenter drops its reference to the old activity.
        presenter.listener = activity as? ErrorAwareActivity
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (activity as? ErrorAwareActivity)?.statusLiveData?.observe(viewLifecycleOwner, Observer { onStatusChanged(it) })
    }

    override fun onResume() {
        super.onResume()
        FirebaseTrackerImpl.tracker.trackScreen(title)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, whereas presenter.loadData runs once per created view.
        loadData()
    }

    override fun onStop() {
        super.onStop()
        // The !! throws if any pair holds a null text view.
        textPairs.forEach { it.textView!!.removeTextChangedListener(it.textWatcher) }
        textPairs.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.listener = null
    }

    open fun hideLoading() {
        // The !! throws when the fragment is not attached, so call this and showLoading only while
        // attached.
        runOnMainThreadNow { screenTracker.hideLoading(fragmentManager!!) }
    }

    open fun showLoading() {
        runOnMainThreadNow { screenTracker.showLoading(fragmentManager!!) }
    }

    override fun <VM : ViewModel> viewModel(
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        factoryProducer: () -> ViewModelProvider.Factory,
    ): Lazy<VM> {
        return ViewModelLazy(viewModelClass, storeProducer) { defaultViewModelProviderFactory }
    }

    //region Errors
    override fun showErrorRes(@StringRes messageRes: Int) {
        activity?.let {
            // Resolves the resource with the activity, and showTitle then shows it as a long
            // toast.
            showTitle(it.getString(messageRes))
        }
    }

    override fun showTitle(message: String?) {
        activity?.let {
            // A null message falls back to the generic error text.
            val text = message ?: ResourceHelper.getString(R.string.error_generic)
            Toast.makeText(it, text, Toast.LENGTH_LONG).show()
        }
    }
    override fun showException(exception: Exception) {
        // Every exception is logged at level F under tag BaseViewImpl, even if no activity is
        // attached for the toast.
        FirebaseTrackerImpl.tracker.log(
            category = Logger.LogLevel.F,
            context = exception.localizedMessage ?: exception.toString(),
            tag = "BaseViewImpl",
            throwable = exception
        )
        activity?.let {
            // For a SisterException, the ordinal of its code is formatted into error_generic_code;
            // a code with ordinal 2 puts 2 into that text, and any other exception gets the
            // generic text.
            val text = if(exception is SisterException) {
                ResourceHelper.getFormattedString(R.string.error_generic_code, exception.code.ordinal)
            } else {
                ResourceHelper.getString(R.string.error_generic)
            }
            Toast.makeText(it, text, Toast.LENGTH_LONG).show()
        }
    }
    //endregion
}
