/*
 * Holds a root FrameLayout, an inner frame and the AppCompatImageView inside it. The two frames
 * share a type, so rootView and avatarFrame are told apart only by constructor argument order;
 * getRoot returns rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class FrameAvatarBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final FrameLayout avatarFrame;
    public final AppCompatImageView avatarImage;

    public FrameAvatarBinding(
            FrameLayout rootView,
            FrameLayout avatarFrame,
            AppCompatImageView avatarImage
    ) {
        this.rootView = rootView;
        this.avatarFrame = avatarFrame;
        this.avatarImage = avatarImage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
