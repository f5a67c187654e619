package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet dialog whose content a subclass builds in [createContent]; it may be cancelled only
 * when [cancelable] is set.
 */
abstract class BottomDialog(context: Context, private val cancelable: Boolean) : BottomSheetDialog(context) {

    abstract fun createContent(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContent())
        setCancelable(cancelable)
    }
}
