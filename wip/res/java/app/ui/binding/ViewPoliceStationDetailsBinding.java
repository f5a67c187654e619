package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.HorizontalMenuRow;
import com.google.android.gms.maps.MapView;

/**
 * Details of a police station with its map.
 */
public final class ViewPoliceStationDetailsBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout clRoot;
    public final Guideline gTopInset;
    public final MapView mapView;
    public final TextView tvTitle;
    public final HorizontalMenuRow hmrAddress;
    public final HorizontalMenuRow hmrDistance;
    public final HorizontalMenuRow hmrPhoneMain;

    public ViewPoliceStationDetailsBinding(
            ConstraintLayout rootView,
            ConstraintLayout clRoot,
            Guideline gTopInset,
            MapView mapView,
            TextView tvTitle,
            HorizontalMenuRow hmrAddress,
            HorizontalMenuRow hmrDistance,
            HorizontalMenuRow hmrPhoneMain
    ) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.gTopInset = gTopInset;
        this.mapView = mapView;
        this.tvTitle = tvTitle;
        this.hmrAddress = hmrAddress;
        this.hmrDistance = hmrDistance;
        this.hmrPhoneMain = hmrPhoneMain;
    }

    public static ViewPoliceStationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_police_station_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewPoliceStationDetailsBinding bind(View rootView) {
        return new ViewPoliceStationDetailsBinding(
                (ConstraintLayout) rootView,
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.mapView),
                rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.hmrAddress),
                rootView.findViewById(R.id.hmrDistance),
                rootView.findViewById(R.id.hmrPhoneMain)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
