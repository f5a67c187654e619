package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.HorizontalMenuRow;
import com.evtadex.sister.component.LetterAvatarView;

/**
 * A trusted contact's details.
 */
public final class ViewEditServerContactBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Space sTopInset;
    public final NestedScrollView nsvContent;
    public final LetterAvatarView lavAvatar;
    public final HorizontalMenuRow hmrName;
    public final HorizontalMenuRow hmrPhoneMain;
    public final View vPhoneShieldTop;
    public final HorizontalMenuRow hmrPhoneSecondary;
    public final View vPhoneShieldSecondary;
    public final HorizontalMenuRow hmrPhoneOther;
    public final View vPhoneShieldOther;
    public final View vPhoneShieldBottom;
    public final ImageButton ibtnPhone;
    public final HorizontalMenuRow hmrEmail;
    public final ImageButton ibtnEmail;
    public final AppCompatButton btnDelete;

    public ViewEditServerContactBinding(
            ConstraintLayout rootView,
            Space sTopInset,
            NestedScrollView nsvContent,
            LetterAvatarView lavAvatar,
            HorizontalMenuRow hmrName,
            HorizontalMenuRow hmrPhoneMain,
            View vPhoneShieldTop,
            HorizontalMenuRow hmrPhoneSecondary,
            View vPhoneShieldSecondary,
            HorizontalMenuRow hmrPhoneOther,
            View vPhoneShieldOther,
            View vPhoneShieldBottom,
            ImageButton ibtnPhone,
            HorizontalMenuRow hmrEmail,
            ImageButton ibtnEmail,
            AppCompatButton btnDelete
    ) {
        this.rootView = rootView;
        this.sTopInset = sTopInset;
        this.nsvContent = nsvContent;
        this.lavAvatar = lavAvatar;
        this.hmrName = hmrName;
        this.hmrPhoneMain = hmrPhoneMain;
        this.vPhoneShieldTop = vPhoneShieldTop;
        this.hmrPhoneSecondary = hmrPhoneSecondary;
        this.vPhoneShieldSecondary = vPhoneShieldSecondary;
        this.hmrPhoneOther = hmrPhoneOther;
        this.vPhoneShieldOther = vPhoneShieldOther;
        this.vPhoneShieldBottom = vPhoneShieldBottom;
        this.ibtnPhone = ibtnPhone;
        this.hmrEmail = hmrEmail;
        this.ibtnEmail = ibtnEmail;
        this.btnDelete = btnDelete;
    }

    public static ViewEditServerContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_edit_server_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewEditServerContactBinding bind(View rootView) {
        return new ViewEditServerContactBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.sTopInset),
                rootView.findViewById(R.id.nsvContent),
                rootView.findViewById(R.id.lavAvatar),
                rootView.findViewById(R.id.hmrName),
                rootView.findViewById(R.id.hmrPhoneMain),
                rootView.findViewById(R.id.vPhoneShieldTop),
                rootView.findViewById(R.id.hmrPhoneSecondary),
                rootView.findViewById(R.id.vPhoneShieldSecondary),
                rootView.findViewById(R.id.hmrPhoneOther),
                rootView.findViewById(R.id.vPhoneShieldOther),
                rootView.findViewById(R.id.vPhoneShieldBottom),
                rootView.findViewById(R.id.ibtnPhone),
                rootView.findViewById(R.id.hmrEmail),
                rootView.findViewById(R.id.ibtnEmail),
                rootView.findViewById(R.id.btnDelete)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
