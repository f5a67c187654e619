package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.LetterAvatarView;

/**
 * Card for one monitoring contact: avatar, name and title, with buttons to ask the contact to
 * call and to end that contact's monitoring.
 */
public final class ViewHomeMonitorsRequestCallBinding implements ViewBinding {

    public final NestedScrollView rootView;
    public final TextView tvTitle;
    public final LetterAvatarView lavAvatar;
    public final TextView tvName;
    public final AppCompatButton btnRequestCall;
    public final AppCompatButton btnEndContactMonitoring;

    public ViewHomeMonitorsRequestCallBinding(
            NestedScrollView rootView,
            TextView tvTitle,
            LetterAvatarView lavAvatar,
            TextView tvName,
            AppCompatButton btnRequestCall,
            AppCompatButton btnEndContactMonitoring
    ) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.lavAvatar = lavAvatar;
        this.tvName = tvName;
        this.btnRequestCall = btnRequestCall;
        this.btnEndContactMonitoring = btnEndContactMonitoring;
    }

    public static ViewHomeMonitorsRequestCallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_home_monitors_request_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewHomeMonitorsRequestCallBinding bind(View rootView) {
        return new ViewHomeMonitorsRequestCallBinding(
                (NestedScrollView) rootView,
                rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.lavAvatar),
                rootView.findViewById(R.id.tvName),
                rootView.findViewById(R.id.btnRequestCall),
                rootView.findViewById(R.id.btnEndContactMonitoring)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
