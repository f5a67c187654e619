/*
 * Screen contract that exposes a single Contact as its location.
 */
package app.ui.contract

import app.model2.Contact

interface LocationView : ScreenView {

    val location : Contact
}
