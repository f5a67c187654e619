package common.ext

import androidx.fragment.app.Fragment
import app.ui.screen.DialogHost

/** Opens [fragment] over the current screen with the fade transition, as dialogs open. */
fun DialogHost.showDialog(fragment: Fragment) =
    showFragment(fragment, "", DialogHost.TransitionType.FadeAnimation)

