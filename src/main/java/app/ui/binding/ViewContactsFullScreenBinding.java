package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Full-screen contact picker with search.
 */
public final class ViewContactsFullScreenBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final LinearLayout llSearch;
    public final AppCompatImageView ivSearch;
    public final AppCompatImageView ivCloseSearch;
    public final EditText etSearch;
    public final RecyclerView rvContacts;
    public final AppCompatButton btnAddSelectedContacts;

    public ViewContactsFullScreenBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            LinearLayout llSearch,
            AppCompatImageView ivSearch,
            AppCompatImageView ivCloseSearch,
            EditText etSearch,
            RecyclerView rvContacts,
            AppCompatButton btnAddSelectedContacts
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.llSearch = llSearch;
        this.ivSearch = ivSearch;
        this.ivCloseSearch = ivCloseSearch;
        this.etSearch = etSearch;
        this.rvContacts = rvContacts;
        this.btnAddSelectedContacts = btnAddSelectedContacts;
    }

    public static ViewContactsFullScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_contacts_full_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewContactsFullScreenBinding bind(View rootView) {
        return new ViewContactsFullScreenBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.llSearch),
                rootView.findViewById(R.id.ivSearch),
                rootView.findViewById(R.id.ivCloseSearch),
                rootView.findViewById(R.id.etSearch),
                rootView.findViewById(R.id.rvContacts),
                rootView.findViewById(R.id.btnAddSelectedContacts)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
