/*
 * Screen contract built around an optional PreciseSeconds estimation. It exposes the input state,
 * a count of integer values read by index through getValueAt, and whether a back arrow shows. It
 * also opens a dialog whose confirm and cancel results arrive on two separate
 * FragmentResultChannels.
 */
package app.ui.contract

import app.fragmentresult.FragmentResultChannel
import app.model2.PreciseSeconds

interface EstimationView : ScreenView {

    val inputState: EstimationInput
    val count: Int
    val isShowingBack: Boolean

    fun showDialog(onConfirm: FragmentResultChannel<Unit>, onCancel: FragmentResultChannel<Unit>)
    fun getValueAt(index: Int): Int
    fun setShowBack(value: Boolean)

    data class EstimationInput(val estimation: PreciseSeconds?, val isShowingBackArrow: Boolean) {
        override fun toString(): String {
            return "Input(estimationInPreciseSeconds=$estimation, isShowingBackArrow=$isShowingBackArrow)"
        }
    }
}
