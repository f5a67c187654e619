/*
 * Screen contract that supplies a title string for display.
 */
package app.ui.screen

interface TextProvider:BaseScreen {
    fun getTitle():String
}
