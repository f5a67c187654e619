package common.ext

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.fragmentresult.FragmentResultChannel
import app.ui.contract.ScreenProvider
import app.ui.screen.DialogHost

/** Opens [fragment] over the current screen with the fade transition, as dialogs open. */
fun DialogHost.showDialog(fragment: Fragment) =
    showFragment(fragment, "", DialogHost.TransitionType.Fade)


/** Hands [channel] to the dialog built from this argument bundle, under [key]. */
fun Bundle.putCallback(key: String, channel: FragmentResultChannel<*>) = putSerializable(key, channel)

/** Closes every dialog shown over this screen (its child dialog fragments). */
fun ScreenProvider.dismissOverlays() =
    childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
