package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Journey options: type, variable option and data option.
 */
public final class ViewMonitoringOptionsBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final NestedScrollView nsvContent;
    public final ConstraintLayout clTypeStandard;
    public final ConstraintLayout clTypeSecurity;
    public final ConstraintLayout clVariableOption;
    public final TextView tvVariableOption;
    public final ConstraintLayout clBigDataOption;

    public ViewMonitoringOptionsBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            NestedScrollView nsvContent,
            ConstraintLayout clTypeStandard,
            ConstraintLayout clTypeSecurity,
            ConstraintLayout clVariableOption,
            TextView tvVariableOption,
            ConstraintLayout clBigDataOption
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.nsvContent = nsvContent;
        this.clTypeStandard = clTypeStandard;
        this.clTypeSecurity = clTypeSecurity;
        this.clVariableOption = clVariableOption;
        this.tvVariableOption = tvVariableOption;
        this.clBigDataOption = clBigDataOption;
    }

    public static ViewMonitoringOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_monitoring_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewMonitoringOptionsBinding bind(View rootView) {
        return new ViewMonitoringOptionsBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.nsvContent),
                rootView.findViewById(R.id.clTypeStandard),
                rootView.findViewById(R.id.clTypeSecurity),
                rootView.findViewById(R.id.clVariableOption),
                rootView.findViewById(R.id.tvVariableOption),
                rootView.findViewById(R.id.clBigDataOption)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
