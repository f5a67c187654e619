/*
 * Requires the view to be an ImageView2 whose photo has a geo point, or a cast or !! throws. The
 * action selects that point, then sets the capture state to LOADED.
 */
package app.home

import app.ui.contract.ImageView2

class LoadedStateAction(private val owner: ImageCapturePresenter): () -> Unit {
    override fun invoke() {
        (owner.view as ImageView2).setSelection(((owner.view as ImageView2).photo.geoPoint!!))
        owner.state.value = ImageCapturePresenter.CaptureState.LOADED
    }
}
