package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.LetterAvatarView;

/**
 * Binding of view_home_monitors_request_call_success: a contact's avatar, name and a title under
 * a check mark, with one button that closes the card.
 */
public final class AvatarScreenBinding implements ViewBinding {

    public final NestedScrollView rootView;
    public final AppCompatButton closeButton;
    public final AppCompatImageView actionIconView;
    public final LetterAvatarView avatarView;
    public final TextView subtitleText;
    public final TextView titleText;

    public AvatarScreenBinding(NestedScrollView rootView, AppCompatButton closeButton,
            AppCompatImageView actionIconView, LetterAvatarView avatarView, TextView subtitleText,
            TextView titleText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.actionIconView = actionIconView;
        this.avatarView = avatarView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
