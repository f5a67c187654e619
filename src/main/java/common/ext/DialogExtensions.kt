package common.ext

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.fragmentresult.FragmentResultChannel
import app.ui.contract.ScreenProvider
import app.ui.fragment.PasswordConfirmationFragment
import app.ui.screen.DialogHost

/** Opens [fragment] over the current screen with the fade transition, as dialogs open. */
fun DialogHost.showDialog(fragment: Fragment) =
    showFragment(fragment, "", DialogHost.TransitionType.Fade)


/** Hands [channel] to the dialog built from this argument bundle, under [key]. */
fun Bundle.putCallback(key: String, channel: FragmentResultChannel<*>) = putSerializable(key, channel)

/** Closes every dialog shown over this screen (its child dialog fragments). */
fun ScreenProvider.dismissOverlays() =
    childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }

/**
 * The password confirmation screen with [title], an optional [description] and [buttonText]; the
 * entered password goes to [onConfirm]. [showDialogs] is set when stopping an alarm.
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
        putCallback("arg_button_action", onConfirm)
    }
}
