package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.ToolbarDefault;
import com.google.android.gms.maps.MapView;

/**
 * Name of a saved place, with the map snapshot taken behind it.
 */
public final class ViewEditPlaceNameBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final ToolbarDefault toolbar;
    public final MapView mvHiddenMap;
    public final ScrollView svContent;
    public final NameEditTextChecker netcName;
    public final ProgressBar pbLoading;
    public final AppCompatButton btnSave;

    public ViewEditPlaceNameBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            ToolbarDefault toolbar,
            MapView mvHiddenMap,
            ScrollView svContent,
            NameEditTextChecker netcName,
            ProgressBar pbLoading,
            AppCompatButton btnSave
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.toolbar = toolbar;
        this.mvHiddenMap = mvHiddenMap;
        this.svContent = svContent;
        this.netcName = netcName;
        this.pbLoading = pbLoading;
        this.btnSave = btnSave;
    }

    public static ViewEditPlaceNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_edit_place_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewEditPlaceNameBinding bind(View rootView) {
        return new ViewEditPlaceNameBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.mvHiddenMap),
                rootView.findViewById(R.id.svContent),
                rootView.findViewById(R.id.netcName),
                rootView.findViewById(R.id.pbLoading),
                rootView.findViewById(R.id.btnSave)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
