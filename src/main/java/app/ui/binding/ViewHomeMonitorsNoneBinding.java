package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Card shown when nobody watches over the user: a button to add contacts.
 */
public final class ViewHomeMonitorsNoneBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatButton btnAddNow;

    public ViewHomeMonitorsNoneBinding(
            ConstraintLayout rootView,
            AppCompatButton btnAddNow
    ) {
        this.rootView = rootView;
        this.btnAddNow = btnAddNow;
    }

    public static ViewHomeMonitorsNoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_home_monitors_none, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewHomeMonitorsNoneBinding bind(View rootView) {
        return new ViewHomeMonitorsNoneBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.btnAddNow)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
