package app.ui.screen

import androidx.fragment.app.Fragment

interface DialogHost {
    enum class TransitionType {
        SlideH,
        Fade
    }

    fun showFragment(
        fragment: Fragment,
        tag: String? = null,
        transitionType: TransitionType = TransitionType.SlideH
    )

    fun dismissDialog()
    fun hasPermission(permission: String?): Boolean
}
