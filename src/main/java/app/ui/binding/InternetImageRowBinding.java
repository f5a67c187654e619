/*
 * Groups the views of a row showing an InternetImageView with a message, a close button and a
 * separator under a root ConstraintLayout. Every field is set once in the constructor, and getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.InternetImageView;

public final class InternetImageRowBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    /**
     * iconRow is a nested binding rather than a view, so its own views are reached through it, and
     * the caller must build it before constructing this binding.
     */
    public final IconTextRowBinding iconRow;
    public final ImageButton closeButton;
    public final InternetImageView imageView;
    public final TextView messageText;
    public final View separator;

    public InternetImageRowBinding(
            ConstraintLayout rootView,
            Space start,
            ConstraintLayout backgroundLayout,
            IconTextRowBinding iconRow,
            ImageButton closeButton,
            InternetImageView imageView,
            AppCompatImageView loadingImage,
            TextView messageText,
            View separator
    ) {
        this.rootView = rootView;
        this.iconRow = iconRow;
        this.closeButton = closeButton;
        this.imageView = imageView;
        this.messageText = messageText;
        this.separator = separator;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
