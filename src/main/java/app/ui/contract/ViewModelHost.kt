/*
 * Base contract for hosts that hand out lazily created ViewModels, alongside the ScreenProvider,
 * MessageView and LifecycleListener roles.
 */
package app.ui.contract

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.domain.LifecycleListener
import kotlin.reflect.KClass

interface ViewModelHost : ScreenProvider, MessageView, LifecycleListener {

    /**
     * The store and factory arrive as producer lambdas, so an implementation can defer both until
     * the returned Lazy is first read.
     */
    fun <VM : ViewModel> viewModel(kClass: KClass<VM>,
                                   storeProducer: () -> ViewModelStore,
                                   factoryProducer: () -> ViewModelProvider.Factory): Lazy<VM>
}
