/*
 * Keeps a LinearLayout row together with its title TextView and icon image. MapScreenBinding.bind
 * builds one from the view with id iTextBubble, passes the children found by amu_text and ivTail,
 * and exposes the result as its rowItem field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class IconTextItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatImageView iconImage;

    public IconTextItemBinding(@NonNull LinearLayout rootView,
                               @NonNull TextView titleText,
                               @NonNull AppCompatImageView iconImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
