package common.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragmentresult.FragmentResultChannel
import app.ui.fragment.PasswordConfirmationFragment

/**
 * The password screen that asks before a protected action: [onConfirm] gets the entered password.
 * [showDialogs] lets the screen show its own error dialogs.
 */
fun passwordConfirmationDialog(
    showDialogs: Boolean = false,
    title: String,
    description: String? = null,
    buttonText: String,
    onConfirm: FragmentResultChannel<String>
): Fragment = PasswordConfirmationFragment().apply {
    arguments = Bundle().apply {
        putBoolean("arg_show_dialogs", showDialogs)
        putString("arg_title", title)
        putString("arg_description", description)
        putString("arg_button_text", buttonText)
        putSerializable("arg_button_action", onConfirm)
    }
}
