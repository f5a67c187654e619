package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.evtadex.sister.component.LetterAvatarView

/**
 * A watcher's card with avatar, name, text, an icon and two buttons (view_home_monitors_modify).
 * Kotlin, because its callers pass named arguments.
 */
class ProfileScreenBinding(
    val rootView: NestedScrollView,
    val followButton: AppCompatButton,
    val messageButton: AppCompatButton,
    val checkImageView: AppCompatImageView,
    val avatarView: LetterAvatarView,
    val nameText: TextView,
    val bioText: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView
}
