/*
 * Runs an image capture screen. On start, the view's image URL is filled from the photo's name
 * text, and saving is enabled only when that URL is non-empty. Two place use cases are built
 * through createUseCase from factory objects. Each factory takes repositories, a stream component,
 * an executor and a scheduler from the dependency container. The nav bar always uses the default
 * state.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.container.DependencyContainer
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ImageView2
import app.ui.screen.MapOverlayController
import app.usecase.GetPlaceUseCase
import app.usecase.PlaceUseCase

class ImageCapturePresenter : ViewModelPresenter<ImageView2, MapOverlayController>(), NavBarStateProvider {
    val navigationBar = NavBarState.DEFAULT
    val state = MutableLiveData(CaptureState.LOADING)
    val captureStore: GetPlaceUseCase = createUseCase(CaptureStoreFactory)
    val updateStore: PlaceUseCase = createUseCase(UpdateStoreFactory)

    override fun onStart() {
        super.onStart()
        // This runs on every start, so any image URL set earlier is replaced by the photo name's
        // current text.
        view!!.imageUrl = view!!.photo.name.text
        updateNextEnabled()
    }

    fun updateNextEnabled() {
        // An empty URL, for example from a blank photo name, disables saving.
        view!!.setSaveEnabled(view!!.imageUrl.isNotEmpty())
    }

    object UpdateStoreFactory : Function1<DependencyContainer, PlaceUseCase> {
        override fun invoke(container: DependencyContainer): PlaceUseCase =
                PlaceUseCase(container.placeRepository, container.userRepository, container.streamComponent).apply {
                    onResponse(container.executor)
                    onRequest(container.scheduler)
                }
    }

    object CaptureStoreFactory : Function1<DependencyContainer, GetPlaceUseCase> {
        override fun invoke(container: DependencyContainer): GetPlaceUseCase =
                GetPlaceUseCase(container.placeRepository, container.userRepository, container.streamComponent).apply {
                    onResponse(container.executor)
                    onRequest(container.scheduler)
                }
    }

    override fun getNavBarState() = navigationBar

    enum class CaptureState {
        LOADING,
        LOADED,
        CAPTURING,
        UPDATING
    }
}
