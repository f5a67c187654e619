package app.core.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.NameEditTextChecker;

/**
 * Risk figures of the user's area and country.
 */
public final class ViewRiskStatisticsBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout clRoot;
    public final NameEditTextChecker netcAddress;
    public final TextView tvDate;
    public final TextView tvNearbyAlertsNumber;
    public final TextView tvNearbyAlertsDescription;
    public final TextView tvNearbyMonitoringsNumber;
    public final TextView tvNearbyMonitoringsDescription;
    public final TextView tvCountryAlertsNumber;
    public final TextView tvCountryAlertsDescription;
    public final TextView tvCountryMonitoringsNumber;
    public final TextView tvCountryMonitoringsDescription;

    public ViewRiskStatisticsBinding(
            ConstraintLayout rootView,
            ConstraintLayout clRoot,
            NameEditTextChecker netcAddress,
            TextView tvDate,
            TextView tvNearbyAlertsNumber,
            TextView tvNearbyAlertsDescription,
            TextView tvNearbyMonitoringsNumber,
            TextView tvNearbyMonitoringsDescription,
            TextView tvCountryAlertsNumber,
            TextView tvCountryAlertsDescription,
            TextView tvCountryMonitoringsNumber,
            TextView tvCountryMonitoringsDescription
    ) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.netcAddress = netcAddress;
        this.tvDate = tvDate;
        this.tvNearbyAlertsNumber = tvNearbyAlertsNumber;
        this.tvNearbyAlertsDescription = tvNearbyAlertsDescription;
        this.tvNearbyMonitoringsNumber = tvNearbyMonitoringsNumber;
        this.tvNearbyMonitoringsDescription = tvNearbyMonitoringsDescription;
        this.tvCountryAlertsNumber = tvCountryAlertsNumber;
        this.tvCountryAlertsDescription = tvCountryAlertsDescription;
        this.tvCountryMonitoringsNumber = tvCountryMonitoringsNumber;
        this.tvCountryMonitoringsDescription = tvCountryMonitoringsDescription;
    }

    public static ViewRiskStatisticsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_risk_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewRiskStatisticsBinding bind(View rootView) {
        return new ViewRiskStatisticsBinding(
                (ConstraintLayout) rootView,
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.netcAddress),
                rootView.findViewById(R.id.tvDate),
                rootView.findViewById(R.id.tvNearbyAlertsNumber),
                rootView.findViewById(R.id.tvNearbyAlertsDescription),
                rootView.findViewById(R.id.tvNearbyMonitoringsNumber),
                rootView.findViewById(R.id.tvNearbyMonitoringsDescription),
                rootView.findViewById(R.id.tvCountryAlertsNumber),
                rootView.findViewById(R.id.tvCountryAlertsDescription),
                rootView.findViewById(R.id.tvCountryMonitoringsNumber),
                rootView.findViewById(R.id.tvCountryMonitoringsDescription)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
