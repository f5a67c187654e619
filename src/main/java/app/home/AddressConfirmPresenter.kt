package app.home

import app.data.live.DistinctLiveData
import app.model2.EditPlaceInput
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.CategoryView
import app.ui.screen.MapOverlayController

class AddressConfirmPresenter : ViewModelPresenter<CategoryView, MapOverlayController>(), NavBarStateProvider {

	data class UiState(
		val state: ViewState,
		val isChangingUserAddress: Boolean,
		val buttonText: ButtonLabel
	)

	enum class ViewState {
		LOADING,
		SHOWING_MAP,
	}

	enum class ButtonLabel {
		SAVE,
		CONTINUE,
	}

	override fun getNavBarState() = NavBarState.EMPTY

	/**
	 * Starts as LOADING with CONTINUE; onStart may switch the label to SAVE.
	 */
	val uiState = DistinctLiveData(UiState(ViewState.LOADING, false, ButtonLabel.CONTINUE))
	val sessionData = createUseCase(ExtractUpdateAccountLambda)

	override fun onStart() {
		super.onStart()

		// The view must be attached by onStart, or the !! throws.
		if (view!!.categories.kind == EditPlaceInput.EditKind.CHANGE_MY_ADDRESS) {
			// copy keeps the current ViewState; only the flag and label change.
			uiState.value = uiState.value!!.copy(isChangingUserAddress = true, buttonText = ButtonLabel.SAVE)
		}
	}
}
