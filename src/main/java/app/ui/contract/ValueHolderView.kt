package app.ui.contract

/**
 * Generic base in which each screen declares the type of its single value.
 */
interface ValueHolderView<I> : ScreenView {

    fun getValue(): I
}
