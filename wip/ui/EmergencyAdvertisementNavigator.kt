package app.ui.screen

/**
 * Host of the emergency advertisement: dials a number, or goes back to the map.
 */
interface EmergencyAdvertisementNavigator : BaseScreen {
    fun dial(number: String)
    fun goToMap()
}
