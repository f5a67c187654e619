/*
 * Contract for any component that handles a back press.
 */
package app.ui.screen

interface BackPressable {
    fun onBackPressed(): Unit
}
