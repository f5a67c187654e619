package com.evtadex.sister.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.DurationGaugeComponent;
import com.evtadex.sister.component.ToolbarDefault;

/**
 * Duration of a journey.
 */
public final class ViewMonitoringDurationBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final ToolbarDefault toolbar;
    public final NestedScrollView nsvContent;
    public final ConstraintLayout clScrolledContent;
    public final Space sTop;
    public final DurationGaugeComponent durationGauge;
    public final Space sBottom;
    public final AppCompatButton btnModifyDuration;
    public final AppCompatButton btnDeactivateAlarm;

    public ViewMonitoringDurationBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            ToolbarDefault toolbar,
            NestedScrollView nsvContent,
            ConstraintLayout clScrolledContent,
            Space sTop,
            DurationGaugeComponent durationGauge,
            Space sBottom,
            AppCompatButton btnModifyDuration,
            AppCompatButton btnDeactivateAlarm
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.toolbar = toolbar;
        this.nsvContent = nsvContent;
        this.clScrolledContent = clScrolledContent;
        this.sTop = sTop;
        this.durationGauge = durationGauge;
        this.sBottom = sBottom;
        this.btnModifyDuration = btnModifyDuration;
        this.btnDeactivateAlarm = btnDeactivateAlarm;
    }

    public static ViewMonitoringDurationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_monitoring_duration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewMonitoringDurationBinding bind(View rootView) {
        return new ViewMonitoringDurationBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.nsvContent),
                rootView.findViewById(R.id.clScrolledContent),
                rootView.findViewById(R.id.sTop),
                rootView.findViewById(R.id.durationGauge),
                rootView.findViewById(R.id.sBottom),
                rootView.findViewById(R.id.btnModifyDuration),
                rootView.findViewById(R.id.btnDeactivateAlarm)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
