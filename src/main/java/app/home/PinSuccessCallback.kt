/*
 * Turns on verbose logging for PIN_VERIFIED, resets the sheet mode to NORMAL and sends the host
 * back; the host must be a MapOverlayController or the cast throws.
 */
package app.home

import app.domain.Logger2
import app.ui.screen.MapOverlayController

class PinSuccessCallback(private val presenter: MonitoringOptionsFragment) : Function1<Unit, Unit> {
    public override fun invoke(it: Unit) {
        presenter.logger.setVerbose(Logger2.LogLevel.PIN_VERIFIED, true)
        presenter.sheetMode.setValue(MonitoringOptionsFragment.SheetMode.NORMAL)
        (presenter.host as MapOverlayController).goBack()
    }
}
