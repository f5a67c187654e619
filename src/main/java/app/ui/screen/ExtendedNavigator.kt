/*
 * Screen contract that also receives scroll-to-top and scroll-to-bottom events.
 */
package app.ui.screen

interface ExtendedNavigator: BaseScreen, ScrollListener {

}
