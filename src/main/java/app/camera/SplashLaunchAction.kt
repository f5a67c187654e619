/*
 * Starts the intent from SplashNavigatorImpl.createNewTaskIntent, then finishes the current
 * activity.
 */
package app.camera

import com.evtadex.sister.navigator.SplashNavigatorImpl

internal class SplashLaunchAction(private val owner: SplashNavigation) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        val newTaskIntent = SplashNavigatorImpl.createNewTaskIntent(owner.activity)

        owner.activity.startActivity(newTaskIntent)
        owner.activity.finish()
    }

}
