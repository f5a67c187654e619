package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.ToolbarDefault;

/**
 * Address search of a saved place.
 */
public final class ViewEditPlaceAddressBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final ToolbarDefault toolbar;
    public final NameEditTextChecker netcAddress;
    public final RecyclerView rvAddress;

    public ViewEditPlaceAddressBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            ToolbarDefault toolbar,
            NameEditTextChecker netcAddress,
            RecyclerView rvAddress
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.toolbar = toolbar;
        this.netcAddress = netcAddress;
        this.rvAddress = rvAddress;
    }

    public static ViewEditPlaceAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_edit_place_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewEditPlaceAddressBinding bind(View rootView) {
        return new ViewEditPlaceAddressBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.netcAddress),
                rootView.findViewById(R.id.rvAddress)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
