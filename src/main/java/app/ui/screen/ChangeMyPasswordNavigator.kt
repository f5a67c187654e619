/*
 * Marker screen contract that adds nothing beyond BaseScreen.
 */
package app.ui.screen

interface ChangeMyPasswordNavigator:BaseScreen {
}
