/*
 * Keeps direct references to a grid ConstraintLayout and seven image views, so callers reach them
 * without searching the view tree, and getRoot hands back the outermost layout. The constructor is
 * the only way to fill the class, so the caller must already hold every view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AvatarGridBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout gridLayout;
    public final ImageView avatarOne;
    public final ImageView avatarTwo;
    public final ImageView avatarThree;
    public final ImageView avatarFour;
    public final ImageView avatarFive;
    public final ImageView avatarSix;
    public final ImageView avatarSeven;

    /**
     * Stores each argument as given, with no null or type check, so a null passed here stays null
     * in the matching public field.
     */
    public AvatarGridBinding(
            ConstraintLayout rootView,
            ConstraintLayout gridLayout,
            ImageView avatarOne,
            ImageView avatarTwo,
            ImageView avatarThree,
            ImageView avatarFour,
            ImageView avatarFive,
            ImageView avatarSix,
            ImageView avatarSeven
    ) {
        this.rootView = rootView;
        this.gridLayout = gridLayout;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.avatarThree = avatarThree;
        this.avatarFour = avatarFour;
        this.avatarFive = avatarFive;
        this.avatarSix = avatarSix;
        this.avatarSeven = avatarSeven;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
