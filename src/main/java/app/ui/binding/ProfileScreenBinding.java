package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.LetterAvatarView;

/**
 * Binding of view_home_monitors_modify: a contact's avatar, name and a question, with a button
 * that confirms the change and one that cancels it.
 */
public final class ProfileScreenBinding implements ViewBinding {

    public final NestedScrollView rootView;
    public final AppCompatButton followButton;
    public final AppCompatButton messageButton;
    public final AppCompatImageView checkImageView;
    public final LetterAvatarView avatarView;
    public final TextView nameText;
    public final TextView bioText;

    public ProfileScreenBinding(NestedScrollView rootView, AppCompatButton followButton,
            AppCompatButton messageButton, AppCompatImageView checkImageView,
            LetterAvatarView avatarView, TextView nameText, TextView bioText) {
        this.rootView = rootView;
        this.followButton = followButton;
        this.messageButton = messageButton;
        this.checkImageView = checkImageView;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.bioText = bioText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
