package app.ui.screen

/**
 * A host that can reload its screen.
 */
interface Refreshable {
    fun refresh()
}
