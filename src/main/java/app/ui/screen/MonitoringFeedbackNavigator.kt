package app.ui.screen

/**
 * Navigator of the route feedback screen shown after a monitoring stops: its host, the main screen.
 */
interface MonitoringFeedbackNavigator : MapOverlayController {

    /** The ratings are being sent. */
    fun onSendStarted() = showLoading()

    /** Leaves the feedback screen, back to the map under it. */
    fun closeFeedback() = dismissDialog()
}
