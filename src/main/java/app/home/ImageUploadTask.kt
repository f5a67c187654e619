/*
 * Runs the fragment's flagPresenter use case, attached to the fragment first, with a
 * PlaceCheckTask for the place's id, reporting through BoolResultHandler.
 */
package app.home

import app.model2.Place
import app.usecase.DeletePlaceTask as PlaceCheckTask

class ImageUploadTask(val presenter: MenuTabFragment, val place: Place) : () -> Unit {
    override fun invoke() {
        val useCase = presenter.flagPresenter
        presenter.attachUseCase(useCase)
        useCase.execute(
            onResult = BoolResultHandler(this),
            task = PlaceCheckTask(useCase, place.id)
        )
    }
}
