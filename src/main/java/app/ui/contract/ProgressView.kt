/*
 * Marker screen contract that adds no members to ScreenView.
 */
package app.ui.contract

interface ProgressView : ScreenView {
}
