/*
 * Callback pair that signals the start and end of an action.
 */
package app.ui.screen

interface ActionListener {
    fun onActionStart()
    fun onActionEnd()
}
