/*
 * Base ViewModel for screen presenters, pairing a ScreenView and a BaseScreen host held in
 * nullable fields that the owner sets. Use cases are built from the DependencyContainer singleton
 * and subscribed to lifecycleQueue. Fragment-result callbacks are queued on that same queue, and
 * LiveData observers are bound to the view's lifecycle owner. onViewStart runs onStart only once,
 * onResume retries every observed repository, and onCleared unregisters from the event bus and
 * empties the queue and pending channels.
 */
package app.home

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import app.domain.Attachable
import app.domain.Logger2
import app.domain.Subscribable
import app.container.DependencyContainer
import app.container.FirebaseTrackerImpl
import app.data.live.BaseLiveRepository
import app.ext.observeState
import app.fragmentresult.FragmentResultChannel
import app.homemap.AppServices
import app.homemap.HomeMapHost
import app.homemap.LambdaObserver
import app.homemap.ResultObserver
import app.ui.contract.ScreenView
import app.ui.fragment.BaseViewBindingFragment
import app.ui.screen.BaseScreen
import app.ui.screen.ErrorAwareActivity
import app.util.weak.WeakDelegate
import com.evtadex.sister.helper.LifecycleActiveQueue
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

open class ViewModelPresenter<V: ScreenView, N: BaseScreen> : ViewModel(), HomeMapHost {

    val logger: Logger2 = FirebaseTrackerImpl.tracker

    /**
     * Use cases subscribe to this queue and fragment-result callbacks are posted on it; onCleared
     * clears it.
     */
    val lifecycleQueue = LifecycleActiveQueue()

    /**
     * Starts from an empty WeakReference and is read through WeakDelegate, so readers must handle
     * null.
     */
    var mainActivityInterface2 by WeakDelegate<ErrorAwareActivity?>(WeakReference(null))

    /**
     * getString, getFormattedString and hostActivity dereference this with !!, so they throw while
     * it is unset.
     */
    var host: N? = null

    var view: V? = null

    var isStarted = false
    var isPaused = false

    /**
     * Observers added through observeNullable and the observe extension follow the view's
     * lifecycle owner and are removed when it is destroyed.
     */
    val lifecycle: LifecycleOwner get() = view!!.viewLifecycleOwner
    override fun getLifecycleOwner() = lifecycle

    open fun onCreate() {
        logger.log("ViewModelPresenter", "onCreate $this")
    }

    open fun onStart() {
        logger.log(view!!.title, "start()")
    }

    open fun onStop() {
        logger.log(view!!.title, "stop")
    }

    open fun onLazyStart() {
        logger.log(view!!.title, "lazyStart")
    }

    open fun onViewStart() {
        logger.log(view!!.title, "onViewStart")

        // isStarted is never reset here, so only the first onViewStart after construction runs
        // onStart.
        if (!isStarted) {
            isStarted = true
            onStart()
        }
    }

    open fun onResume() {
        logger.log(view!!.title, "resume")
        // Each repository recorded by observeNullable gets retryRemoteFetch on every resume.
        requests.forEach { it.retryRemoteFetch() }
    }

    open fun onPause() {
        logger.log(view!!.title, "pause")
    }

    open fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        logger.log(view!!.title, "refreshViewObservers($viewLifecycleOwner)")
    }

    /**
     * Returns the observedStates set itself, not a copy.
     */
    override val requests: HashSet<BaseLiveRepository<out Any?>>
        get() = observedStates

    /**
     * Holds channels whose result has not arrived yet; the listener removes a channel when it
     * fires.
     */
    var pendingChannels = ArrayList<FragmentResultChannel<*>>()

    /**
     * Created on first access, which means onCleared creates it if it was never used before.
     */
    val tracker by lazy {
        DependencyContainer.instance.eventBus()
    }

    // The result is handed to the channel callback only once the lifecycle queue runs it
    fun bindChannel(channel: FragmentResultChannel<*>, fragment: Fragment) {
        with(channel) {
            // A true isAttachedToParent registers on the fragment's child manager; false registers
            // on its parent manager.
            val fragmentManager = if(isAttachedToParent) fragment.childFragmentManager else fragment.parentFragmentManager
            // The listener is tied to the fragment's view lifecycle owner, so it is removed when
            // that view is destroyed.
            fragmentManager.setFragmentResultListener(requestKey, fragment.viewLifecycleOwner, FragmentResultListener { fragmentKey, bundle ->
                pendingChannels.remove(this)
                logger.log(view!!.title, "Callback $fragmentKey: $bundle => ${bundle.get(resultKey)}")
                lifecycleQueue.queueTask {
                    val result = bundle.get(resultKey)
                    // A bundle without a value under resultKey calls the callback with Unit;
                    // otherwise the value is passed as is.
                    if (result == null) {
                        (callback as (Unit) -> Unit)(Unit)
                    } else {
                        (callback as (Any) -> Unit)(result)
                    }
                }
            })
        }
    }

    open fun registerResults(fragment: BaseViewBindingFragment<*>) {
        logger.log("ViewModelPresenter", "registerResults $this for $fragment")
    }

    /**
     * Binds the channel to the current view right away, so the view must be a Fragment or the cast
     * throws. The channel stays in pendingChannels until its result arrives.
     */
    fun<T> createChannel(block: (T)-> Unit): FragmentResultChannel<T> {
        return FragmentResultChannel(true, block).also {
            bindChannel(it, view!! as Fragment)
            pendingChannels.add(it)
        }
    }

    /**
     * Same as createChannel, but the channel is constructed with false as its first argument.
     */
    fun<T> createNonDialogChannel(block: (T)-> Unit): FragmentResultChannel<T> {
        return FragmentResultChannel(false, block).also {
            bindChannel(it, view!! as Fragment)
            pendingChannels.add(it)
        }
    }

    fun<U: Subscribable> createUseCase(useCase: (DependencyContainer) -> U): U {
        return useCase(DependencyContainer.instance).apply {
            subscribe(lifecycleQueue)
        }
    }

    /**
     * Unlike createUseCase, this takes an instance that is already built, and it also attaches the
     * current view, which must be set.
     */
    fun<U: Attachable> attachUseCase(useCase: U): U {
        return useCase.apply {
            subscribe(lifecycleQueue)
            attach(view!!)
        }
    }

    inner class ViewModelHolder<T: ViewModel>(viewModelClass: KClass<T>) {

        /**
         * Resolves lazily from the host activity's store and default factory, so host must be set
         * on the first read.
         */
        val viewModelProvider = ViewModelLazy(viewModelClass, { hostActivity.viewModelStore }) { hostActivity.defaultViewModelProviderFactory }

        fun viewModelOrNull(): T? {
            // Once created, the value stays readable after host is cleared; with no host and no
            // earlier read, null is returned without touching the activity.
            return if(host != null || viewModelProvider.isInitialized()) {
                viewModelProvider.value
            } else {
                null
            }
        }
    }

    override fun onError(exception: Exception) = view!!.showException(exception)

    /**
     * Queued tasks and pending channels are dropped so the presenter keeps none of them past its
     * end.
     */
    override fun onCleared() {
        tracker.unregister(this)

        lifecycleQueue.clear()

        pendingChannels.clear()

        logger.log("ViewModelPresenter", "onCleared $this")
    }

    fun getString(resId: Int): String = host!!.getStringResource(resId)
    fun getFormattedString(resId: Int, vararg values: Any): String = host!!.formatString(resId, *values)
    val hostActivity: AppCompatActivity get() = host!!.getActivity()

    /**
     * Passes the container singleton to the block and returns its result without subscribing
     * anything.
     */
    fun<T> useCaseValue(block: (DependencyContainer)-> T): T {
        return block(DependencyContainer.instance)
    }

    /** Names the presenters use for [useCaseValue] and [createUseCase]. */
    fun<T> inject(block: (DependencyContainer)-> T): T = useCaseValue(block)
    /**
     * inject and injectedValue only read from the container; the two use-case aliases below also
     * subscribe to lifecycleQueue through createUseCase.
     */
    fun<T> injectedValue(block: (DependencyContainer)-> T): T = useCaseValue(block)
    fun<U: Subscribable> useCase(useCase: (DependencyContainer) -> U): U = createUseCase(useCase)
    fun<U: Subscribable> injectUseCase(useCase: (DependencyContainer) -> U): U = createUseCase(useCase)

    val connectivityMonitor by lazy {
        AppServices()
    }

    /**
     * As a set, it keeps a repository only once even when that instance is observed several times,
     * so onResume retries it once.
     */
    val observedStates = HashSet<BaseLiveRepository<out Any?>>()

    open fun<T> observeNullable(repository: BaseLiveRepository<T>, observer: Observer<T>) {
        // Wraps the observer in a ResultObserver that also receives this presenter and the
        // repository.
        repository.liveData.observe(lifecycle, ResultObserver(this@ViewModelPresenter, repository, observer))
        observedStates += repository
    }

    open fun<T: Any> BaseLiveRepository<T>.observeState(observer: Observer<T>) {
        observeState(this@ViewModelPresenter, this, observer)
    }

    open fun<T> LiveData<T>.observe(block: (T) -> Unit ) {
        // Wraps the lambda in a LambdaObserver bound to the view lifecycle, so the view must be
        // set when this is called.
        observe(lifecycle, LambdaObserver(block))
    }
}
