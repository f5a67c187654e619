package app.ui.components

import android.view.View
import app.domain.model.SlideInData

class SlideInSnapshot(
        slideInDataState: SlideInDataState
) : ComponentBase() {
    /**
     * Taken at construction. Reassigning the state's view later does not update this one.
     */
    val data: SlideInData = slideInDataState.data
    var view: View? = slideInDataState.view
}
