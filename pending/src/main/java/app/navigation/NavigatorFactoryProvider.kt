package app.navigation

import com.evtadex.sister.navigator.BaseNavigatorImpl
import x.r.d0_2

class NavigatorFactoryProvider(private val baseNavigator: BaseNavigatorImpl) : () -> d0_2.b {
    override fun invoke(): d0_2.b {
        // Asks baseNavigator on every call rather than keeping one factory.
        return baseNavigator.provideFactory()
    }
}
