package app.util

import androidx.fragment.app.Fragment
import app.ui.screen.DialogHost

/**
 * Opens [fragment] in this host with the slide transition, under the back-stack name [tag]
 * (none by default).
 */
fun DialogHost.showFragment(
    fragment: Fragment,
    tag: String? = null,
    transitionType: DialogHost.TransitionType = DialogHost.TransitionType.SlideH
) = showFragment(fragment, tag ?: "", transitionType)

/** Opens [fragment] in this host the way [showFragment] does by default. */
fun DialogHost.navigateTo(fragment: Fragment) = showFragment(fragment)

/** Closes the dialog that [host] shows. */
fun dismissDialog(host: DialogHost) = host.dismissDialog()

/** Size of this collection, or [default] for an iterable of unknown size, to size a copy. */
fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int = if (this is Collection<*>) size else default
