/*
 * Base presenter that copies its input from the view's getValue the first time onViewStart runs.
 */
package app.home

import app.ui.contract.ValueHolderView
import app.ui.screen.BaseScreen

open class InputPresenter<I : Any, V : ValueHolderView<I>, N : BaseScreen> : ViewModelPresenter<V, N>() {

    lateinit var input: I

    override fun onViewStart() {
        logger.debug(view!!.title, "onViewStart with input parameters")
        // An input set earlier is kept, so later restarts don't overwrite it.
        if (!::input.isInitialized) {
            input = view!!.getValue()
        }
        super.onViewStart()
    }
}
