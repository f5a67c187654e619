/*
 * Screen contract that exposes a single subtitle string.
 */
package app.ui.contract

interface SubtitleView : ScreenView {

    val subtitle: String
}
