package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Card of the journeys the user watches over: name, battery, time, watchers and the list.
 */
public final class HomeUserMonitoringsSomeBinding implements ViewBinding {

    public final NestedScrollView rootView;
    public final AppCompatImageView ivBattery;
    public final AppCompatImageView ivMonitors;
    public final AppCompatImageView ivTime;
    public final LinearLayout llBatteryInfo;
    public final RecyclerView rvUserMonitorings;
    public final TextView tvAlarmIsOn;
    public final TextView tvBattery;
    public final TextView tvMonitors;
    public final TextView tvName;
    public final TextView tvTime;
    public final View vBattery;

    public HomeUserMonitoringsSomeBinding(
            NestedScrollView rootView,
            AppCompatImageView ivBattery,
            AppCompatImageView ivMonitors,
            AppCompatImageView ivTime,
            LinearLayout llBatteryInfo,
            RecyclerView rvUserMonitorings,
            TextView tvAlarmIsOn,
            TextView tvBattery,
            TextView tvMonitors,
            TextView tvName,
            TextView tvTime,
            View vBattery
    ) {
        this.rootView = rootView;
        this.ivBattery = ivBattery;
        this.ivMonitors = ivMonitors;
        this.ivTime = ivTime;
        this.llBatteryInfo = llBatteryInfo;
        this.rvUserMonitorings = rvUserMonitorings;
        this.tvAlarmIsOn = tvAlarmIsOn;
        this.tvBattery = tvBattery;
        this.tvMonitors = tvMonitors;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.vBattery = vBattery;
    }

    public static HomeUserMonitoringsSomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_home_user_monitorings_some, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeUserMonitoringsSomeBinding bind(View rootView) {
        return new HomeUserMonitoringsSomeBinding(
                (NestedScrollView) rootView,
                rootView.findViewById(R.id.ivBattery),
                rootView.findViewById(R.id.ivMonitors),
                rootView.findViewById(R.id.ivTime),
                rootView.findViewById(R.id.llBatteryInfo),
                rootView.findViewById(R.id.rvUserMonitorings),
                rootView.findViewById(R.id.tvAlarmIsOn),
                rootView.findViewById(R.id.tvBattery),
                rootView.findViewById(R.id.tvMonitors),
                rootView.findViewById(R.id.tvName),
                rootView.findViewById(R.id.tvTime),
                rootView.findViewById(R.id.vBattery)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
