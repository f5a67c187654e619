package app.ui.screen

/**
 * Host of the walkthrough: completing it the first time swipes on to registration (left), and
 * closing a replay swipes back (right).
 */
interface WalkthroughNavigator : AlertNavigator {
    fun completeWalkthrough() = onSwipeLeft()
    fun closeWalkthrough() = onSwipeRight()
}
