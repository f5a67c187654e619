package app.ui.dialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment that carries the name it is known by in logs.
 */
abstract class TaggedDialogFragment(val dialogTag: String) : DialogFragment() {

    /**
     * The fragment takes over its dialog's dismiss listener, so a BottomDialog2's button action, which
     * runs on dismissal, is run from here.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (dialog as? BottomDialog2)?.onDismissAction?.invoke()
        super.onDismiss(dialog)
    }
}
