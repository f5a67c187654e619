package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.LetterAvatarView;

/**
 * Row of a phone-book contact with its selection button.
 */
public final class ItemContactDeviceBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final LetterAvatarView avatarView;
    public final TextView tvName;
    public final AppCompatImageView ivCheck;

    public ItemContactDeviceBinding(
            ConstraintLayout rootView,
            LetterAvatarView avatarView,
            TextView tvName,
            AppCompatImageView ivCheck
    ) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.tvName = tvName;
        this.ivCheck = ivCheck;
    }

    public static ItemContactDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_contact_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemContactDeviceBinding bind(View rootView) {
        return new ItemContactDeviceBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.avatarView),
                rootView.findViewById(R.id.tvName),
                rootView.findViewById(R.id.ivCheck)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
