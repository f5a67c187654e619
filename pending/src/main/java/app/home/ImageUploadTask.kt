package app.home

import app.model2.Place
import app.usecase.PlaceCheckTask

class ImageUploadTask(val presenter: MenuTabFragment, val place: Place) : () -> Unit {
    override fun invoke() {
        val useCase = presenter.flagPresenter
        // The use case is registered with the presenter before the place check for place.id runs.
        presenter.registerUseCase(useCase)
        useCase.execute(
            callback = PlaceResultCallback(this),
            fetchTask = PlaceCheckTask(useCase, place.id)
        )
    }
}
