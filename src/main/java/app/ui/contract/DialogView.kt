/*
 * ViewModel-hosting contract with next, previous, skip and finish navigation callbacks.
 */
package app.ui.contract

interface DialogView : ViewModelHost {

    fun onNext()
    fun onPrevious()
    fun onSkip()
    fun onFinish()
}
