package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.HorizontalMenuRow;
import com.google.android.gms.maps.MapView;

/**
 * A police station's details: its name, a small map with the distance bubble, and its distance, phone and address rows.
 */
public final class ViewPoliceStationDetailsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final Guideline gTopInset;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final IconTextRowBinding iTextBubble;
    @NonNull
    public final HorizontalMenuRow hmrDistance;
    @NonNull
    public final HorizontalMenuRow hmrPhoneMain;
    @NonNull
    public final HorizontalMenuRow hmrAddress;

    public ViewPoliceStationDetailsBinding(@NonNull ConstraintLayout clRoot, @NonNull Guideline gTopInset, @NonNull TextView tvTitle,
                                           @NonNull MapView mapView, @NonNull IconTextRowBinding iTextBubble,
                                           @NonNull HorizontalMenuRow hmrDistance, @NonNull HorizontalMenuRow hmrPhoneMain,
                                           @NonNull HorizontalMenuRow hmrAddress) {
        this.clRoot = clRoot;
        this.gTopInset = gTopInset;
        this.tvTitle = tvTitle;
        this.mapView = mapView;
        this.iTextBubble = iTextBubble;
        this.hmrDistance = hmrDistance;
        this.hmrPhoneMain = hmrPhoneMain;
        this.hmrAddress = hmrAddress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return clRoot;
    }

    @NonNull
    public static ViewPoliceStationDetailsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_police_station_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds a root view to an existing {@link View view tree} root. **/
    @NonNull
    public static ViewPoliceStationDetailsBinding bind(@NonNull View rootView) {
        View bubble = rootView.findViewById(R.id.iTextBubble);
        if (bubble == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iTextBubble)));
        }
        return new ViewPoliceStationDetailsBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.gTopInset), rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.mapView), IconTextRowBinding.bind(bubble), rootView.findViewById(R.id.hmrDistance),
                rootView.findViewById(R.id.hmrPhoneMain), rootView.findViewById(R.id.hmrAddress));
    }
}
