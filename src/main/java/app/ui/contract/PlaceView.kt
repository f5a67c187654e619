/*
 * Screen contract that exposes a PoliceStation as its place.
 */
package app.ui.contract

import app.model2.PoliceStation

interface PlaceView : ScreenView {
    val place: PoliceStation
}
