/*
 * Pairs a tagged model with the view that currently shows it, if any.
 */
package app.ui.components

import android.view.View
import app.model2.TaggedModel as SlideInData

class SlideInDataState(val data: SlideInData) : ComponentBase() {
    var view: View? = null
}
