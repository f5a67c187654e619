package app.ui.screen

import androidx.fragment.app.Fragment

interface DialogHost {
    enum class TransitionType {
        SlideAnimation,
        FadeAnimation
    }

    fun showFragment(
        fragment: Fragment,
        tag: String,
        transitionType: TransitionType
    )

    fun dismissDialog()
    fun hasPermission(permission: String): Boolean
}
