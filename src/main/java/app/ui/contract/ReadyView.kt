/*
 * Marker contract that adds no members to ViewModelHost.
 */
package app.ui.contract

interface ReadyView : ViewModelHost {
}
