package app.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment that carries the name it is known by in logs.
 */
abstract class TaggedDialogFragment(val dialogTag: String) : DialogFragment()
