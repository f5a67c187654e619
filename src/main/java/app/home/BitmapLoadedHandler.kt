/*
 * Handles the outcome of loading a bitmap for the image capture presenter. A null bitmap puts the
 * state back to LOADED. A real bitmap moves the state to UPDATING and starts a create or update
 * place request, chosen by the photo's edit kind. Each branch attaches its store to the presenter,
 * then runs the request with a LoadResultHandler that receives this handler and the bitmap. Every
 * path dereferences presenter.view, so the view must still be attached.
 */
package app.home

import android.graphics.Bitmap
import app.home.ImageCapturePresenter.CaptureState
import app.image.bitmap.DomainBitmap
import app.model2.EditPlaceInput.EditKind as EditPlaceKind
import app.model2.ShortPlaceName
import app.usecase.CreatePlaceUseCase
import app.usecase.UpdatePlaceTask
import unnamed.LoadResultHandler

class BitmapLoadedHandler(val presenter: ImageCapturePresenter) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // A null bitmap starts no place request; it only resets the state and clears the title.
        if (bitmap == null) {
            presenter.state.value = CaptureState.LOADED
            presenter.view!!.showTitle(null)
        } else {
            // UPDATING is set before either request starts, so the state already shows a pending
            // update while the request runs.
            presenter.state.value = CaptureState.UPDATING

            // The photo is read once, and its kind, address and geoPoint feed whichever request is
            // built below.
            val photo = presenter.view!!.photo
            when (photo.kind) {
                EditPlaceKind.NEW_PLACE -> {
                    // Create new place
                    val useCase = presenter.captureStore
                    // The store is attached to the presenter before execute is called on it.
                    presenter.attachUseCase(useCase)
                    // geoPoint!! throws if the photo has no location, so a new place cannot be
                    // created without one.
                    val useCase2 = CreatePlaceUseCase(
                        useCase,
                        ShortPlaceName.createShort(presenter.view!!.imageUrl),
                        photo.address,
                        photo.geoPoint!!,
                        DomainBitmap(value = bitmap)
                    )
                    // Apart from this leading 0 (1 in the edit branch), both callbacks get the
                    // same photo, handler and bitmap.
                    val callback = LoadResultHandler(0, photo, this, bitmap)
                    useCase.execute(callback, useCase2)
                }
                EditPlaceKind.EDIT_PLACE -> {
                    // Update current place
                    val useCase = presenter.updateStore
                    presenter.attachUseCase(useCase)
                    // Editing also requires previousPlaceId; a null id throws here, before
                    // anything runs.
                    val useCase2 = UpdatePlaceTask(
                        useCase,
                        photo.previousPlaceId!!,
                        ShortPlaceName.createShort(presenter.view!!.imageUrl),
                        photo.address,
                        photo.geoPoint!!,
                        DomainBitmap(value = bitmap)
                    )
                    val callback = LoadResultHandler(1, photo, this, bitmap)
                    useCase.execute(callback, useCase2)
                }
                // CHANGE_MY_ADDRESS is never handled here and fails at once.
                EditPlaceKind.CHANGE_MY_ADDRESS -> throw IllegalStateException("Shouldn't reach this presenter")
            }
        }
    }
}
