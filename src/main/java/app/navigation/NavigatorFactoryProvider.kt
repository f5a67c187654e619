/*
 * Hands out the navigator's default ViewModelProvider.Factory, read anew on each invoke instead of
 * cached.
 */
package app.navigation

import com.evtadex.sister.navigator.BaseNavigatorImpl
import androidx.lifecycle.ViewModelProvider

class NavigatorFactoryProvider(private val baseNavigator: BaseNavigatorImpl) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return baseNavigator.defaultViewModelProviderFactory
    }
}
