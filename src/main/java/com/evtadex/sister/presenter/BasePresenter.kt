/*
 * Gives screen presenters a common base tied to the view's lifecycle. Construction registers the
 * presenter as an observer of view.lifecycle, so onResume, onPause and onDestroy follow the view's
 * states, and onDestroy removes that observer and unregisters from the event bus. Use cases passed
 * to runUseCase or trackUseCase are subscribed to the shared useCaseQueue, and runUseCase also
 * attaches the view. Subclasses supply loadData, while activity and bundle are read again from the
 * navigator and the view on every access.
 */
package com.evtadex.sister.presenter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.domain.Attachable
import app.domain.Logger2
import app.domain.Subscribable
import e.a.c.util.EventBus
import app.container.DependencyContainer as App
import com.evtadex.sister.SisterApplication as LoggerProvider
import app.ui.components.NavBarStateProvider
import app.ui.screen.BaseScreen
import app.ui.screen.ErrorAwareActivity
import app.ui.fragment.BasePresenterFragment as BaseViewImpl
import app.ui.contract.ViewModelHost
import com.evtadex.sister.helper.LifecycleActiveQueue

abstract class BasePresenter<V : ViewModelHost, N : BaseScreen>(val view: V, val navigator: N) : DefaultLifecycleObserver {
    val logger: Logger2 = LoggerProvider.logger()
    var listener: ErrorAwareActivity? = null

    @JvmField
    val useCaseQueue = LifecycleActiveQueue()
    /**
     * Resolved from App.instance on first access; onDestroy touches it, so the bus is fetched
     * there even if the presenter never used it before.
     */
    internal val eventBus: EventBus by lazy {
        App.instance.eventBus()
    }

    init {
        // Runs in the base constructor, before subclass properties are initialized.
        view.lifecycle.addObserver(this)
    }

    abstract fun loadData()

    override fun onResume(owner: LifecycleOwner) {
        logger.debug("BasePresenter", "LifeCycle: onResume ${view.title}")
        // Presenters that provide a nav bar state hand it to the listener
        (this as? NavBarStateProvider)?.let { provider -> listener?.setNavBarState(provider.getNavBarState()) }
    }

    val activity: AppCompatActivity
        get() = navigator.getActivity()

    val bundle: Bundle?
        get() = (view as BaseViewImpl<*>).arguments

    override fun onPause(owner: LifecycleOwner) {
        logger.debug("BasePresenter", "LifeCycle: onPause ${view.title}")
    }

    fun <T : Attachable> runUseCase(useCase: T): T {
        // The use case is subscribed to the queue before it is attached to the view, and the same
        // instance is returned for chaining.
        useCase.subscribe(useCaseQueue)
        useCase.attach(view)
        return useCase
    }

    fun <T : Subscribable> trackUseCase(useCase: T): T {
        useCase.subscribe(useCaseQueue)
        return useCase
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Detaches from the owner's lifecycle so no further callbacks reach this presenter after
        // destruction.
        owner.lifecycle.removeObserver(this)
        logger.debug("BasePresenter", "LifeCycle: onDestroy ${view.title}")
        eventBus.unregister(this)
    }
}
