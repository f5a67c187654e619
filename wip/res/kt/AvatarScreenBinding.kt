package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.evtadex.sister.component.LetterAvatarView

/**
 * Confirmation card with a contact's avatar, a title, a subtitle, an icon and a close button
 * (view_home_monitors_request_call_success). Kotlin, because its callers pass named arguments.
 */
class AvatarScreenBinding(
    val rootView: NestedScrollView,
    val closeButton: AppCompatButton,
    val actionIconView: AppCompatImageView,
    val avatarView: LetterAvatarView,
    val subtitleText: TextView,
    val titleText: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView
}
