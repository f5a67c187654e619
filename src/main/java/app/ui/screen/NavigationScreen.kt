/*
 * Screen contract whose nested listener receives a chosen ImageData or a cancellation.
 */
package app.ui.screen

import app.model2.ImageData

interface NavigationScreen : BaseScreen {
    interface NavigationListener {
        fun onNavigate(imageData: ImageData)
        fun onNavigationCancel()
    }
}
