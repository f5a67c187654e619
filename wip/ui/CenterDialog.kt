package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import app.ui.components.ConfirmDialogView

/**
 * A dialog in the middle of the screen whose content a subclass builds in [createContent], mostly
 * from [createView] (a [ConfirmDialogView] over [layoutResId]). An outside touch closes it only when
 * [isDismissOnTouchOutside] says so; [dismissCallback] runs when it is dismissed.
 */
abstract class CenterDialog(context: Context, private val layoutResId: Int) : Dialog(context) {

    var dismissCallback: (() -> Unit)? = null

    abstract fun createContent(): View

    open fun isDismissOnTouchOutside(): Boolean = false

    fun createView(): ConfirmDialogView = ConfirmDialogView(context, layoutResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createContent())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(isDismissOnTouchOutside())
        setCanceledOnTouchOutside(isDismissOnTouchOutside())
        setOnDismissListener { dismissCallback?.invoke() }
    }
}
