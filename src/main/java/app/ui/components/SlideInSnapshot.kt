/*
 * Captures a state's model and view when built; later changes to the state's view aren't followed.
 */
package app.ui.components

import android.view.View
import app.model2.TaggedModel as SlideInData

class SlideInSnapshot(
        slideInDataState: SlideInDataState
) : ComponentBase() {
    val data: SlideInData = slideInDataState.data
    var view: View? = slideInDataState.view
}
