/*
 * Screen contract that also receives action start and end callbacks.
 */
package app.ui.screen

interface PremiumActionsImpl: BaseScreen, ActionListener {
}
