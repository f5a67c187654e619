/*
 * Pairs a root ConstraintLayout with one LetterAvatarView so code can reach the avatar directly;
 * getRoot returns the root, and both references are fixed at construction.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.LetterAvatarView;

public final class AvatarRowBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final LetterAvatarView avatarView;

    public AvatarRowBinding(ConstraintLayout rootView, LetterAvatarView avatarView) {
        this.rootView = rootView;
        this.avatarView = avatarView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
