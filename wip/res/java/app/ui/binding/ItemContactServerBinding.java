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
 * Grid item of a contact who uses the app: avatar, online state, name.
 */
public final class ItemContactServerBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final LetterAvatarView lavAvatar;
    public final View vIsOnline;
    public final View vIsOffline;
    public final View vNotInstalledShield;
    public final AppCompatImageView ivCheck;
    public final TextView tvName;
    public final TextView tvAppInstalled;

    public ItemContactServerBinding(
            ConstraintLayout rootView,
            LetterAvatarView lavAvatar,
            View vIsOnline,
            View vIsOffline,
            View vNotInstalledShield,
            AppCompatImageView ivCheck,
            TextView tvName,
            TextView tvAppInstalled
    ) {
        this.rootView = rootView;
        this.lavAvatar = lavAvatar;
        this.vIsOnline = vIsOnline;
        this.vIsOffline = vIsOffline;
        this.vNotInstalledShield = vNotInstalledShield;
        this.ivCheck = ivCheck;
        this.tvName = tvName;
        this.tvAppInstalled = tvAppInstalled;
    }

    public static ItemContactServerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_contact_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemContactServerBinding bind(View rootView) {
        return new ItemContactServerBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.lavAvatar),
                rootView.findViewById(R.id.vIsOnline),
                rootView.findViewById(R.id.vIsOffline),
                rootView.findViewById(R.id.vNotInstalledShield),
                rootView.findViewById(R.id.ivCheck),
                rootView.findViewById(R.id.tvName),
                rootView.findViewById(R.id.tvAppInstalled)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
