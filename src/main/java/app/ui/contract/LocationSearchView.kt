/*
 * Screen contract that exposes the Contact used as the search location.
 */
package app.ui.contract

import app.model2.Contact

interface LocationSearchView : ScreenView {

    val searchLocation : Contact
}
