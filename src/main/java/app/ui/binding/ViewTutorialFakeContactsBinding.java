package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Tutorial list of sample contacts.
 */
public final class ViewTutorialFakeContactsBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatButton btnStopMonitoring;
    public final RecyclerView rvContacts;

    public ViewTutorialFakeContactsBinding(
            ConstraintLayout rootView,
            AppCompatButton btnStopMonitoring,
            RecyclerView rvContacts
    ) {
        this.rootView = rootView;
        this.btnStopMonitoring = btnStopMonitoring;
        this.rvContacts = rvContacts;
    }

    public static ViewTutorialFakeContactsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_tutorial_fake_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewTutorialFakeContactsBinding bind(View rootView) {
        return new ViewTutorialFakeContactsBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.btnStopMonitoring),
                rootView.findViewById(R.id.rvContacts)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
