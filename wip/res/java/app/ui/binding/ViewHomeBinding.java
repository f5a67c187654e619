package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.sister.R;
import com.evtadex.sister.component.AlertGradientView;

/**
 * The home screen: map, cards, alert and premium controls.
 */
public final class ViewHomeBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout clRoot;
    public final FragmentContainerView map;
    public final Guideline gTopInset;
    public final Guideline gCardOpen;
    public final Guideline gCardClosed;
    public final Guideline gMonitors;
    public final Guideline gUserMonitorings;
    public final Guideline gDeepLinkUserMonitorings;
    public final Guideline gGoPremium;
    public final AlertGradientView vAlertGradient;
    public final AppCompatImageButton btnCenter;
    public final AppCompatButton btnAddTest;
    public final AppCompatButton btnFreemiumTimeTest;
    public final AppCompatImageView ivMonitorsShadow;
    public final ConstraintLayout clMonitors;
    public final AppCompatImageView ivMonitorsOpenClose;
    public final TextView tvMonitorsOpenClose;
    public final FrameLayout flMonitors;
    public final AppCompatImageView ivUserMonitoringsShadow;
    public final ConstraintLayout clUserMonitorings;
    public final AppCompatImageView ivUserMonitoringsOpenClose;
    public final TextView tvUserMonitoringsOpenClose;
    public final FrameLayout flUserMonitorings;
    public final AppCompatImageView ivFreemiumTimeShadow;
    public final TextView tvGoPremium;
    public final AppCompatButton btnStopAlert;
    public final LottieAnimationView btnStopAlertCrossAppears;
    public final View vDimFragmentTransition;

    public ViewHomeBinding(
            ConstraintLayout rootView,
            ConstraintLayout clRoot,
            FragmentContainerView map,
            Guideline gTopInset,
            Guideline gCardOpen,
            Guideline gCardClosed,
            Guideline gMonitors,
            Guideline gUserMonitorings,
            Guideline gDeepLinkUserMonitorings,
            Guideline gGoPremium,
            AlertGradientView vAlertGradient,
            AppCompatImageButton btnCenter,
            AppCompatButton btnAddTest,
            AppCompatButton btnFreemiumTimeTest,
            AppCompatImageView ivMonitorsShadow,
            ConstraintLayout clMonitors,
            AppCompatImageView ivMonitorsOpenClose,
            TextView tvMonitorsOpenClose,
            FrameLayout flMonitors,
            AppCompatImageView ivUserMonitoringsShadow,
            ConstraintLayout clUserMonitorings,
            AppCompatImageView ivUserMonitoringsOpenClose,
            TextView tvUserMonitoringsOpenClose,
            FrameLayout flUserMonitorings,
            AppCompatImageView ivFreemiumTimeShadow,
            TextView tvGoPremium,
            AppCompatButton btnStopAlert,
            LottieAnimationView btnStopAlertCrossAppears,
            View vDimFragmentTransition
    ) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.map = map;
        this.gTopInset = gTopInset;
        this.gCardOpen = gCardOpen;
        this.gCardClosed = gCardClosed;
        this.gMonitors = gMonitors;
        this.gUserMonitorings = gUserMonitorings;
        this.gDeepLinkUserMonitorings = gDeepLinkUserMonitorings;
        this.gGoPremium = gGoPremium;
        this.vAlertGradient = vAlertGradient;
        this.btnCenter = btnCenter;
        this.btnAddTest = btnAddTest;
        this.btnFreemiumTimeTest = btnFreemiumTimeTest;
        this.ivMonitorsShadow = ivMonitorsShadow;
        this.clMonitors = clMonitors;
        this.ivMonitorsOpenClose = ivMonitorsOpenClose;
        this.tvMonitorsOpenClose = tvMonitorsOpenClose;
        this.flMonitors = flMonitors;
        this.ivUserMonitoringsShadow = ivUserMonitoringsShadow;
        this.clUserMonitorings = clUserMonitorings;
        this.ivUserMonitoringsOpenClose = ivUserMonitoringsOpenClose;
        this.tvUserMonitoringsOpenClose = tvUserMonitoringsOpenClose;
        this.flUserMonitorings = flUserMonitorings;
        this.ivFreemiumTimeShadow = ivFreemiumTimeShadow;
        this.tvGoPremium = tvGoPremium;
        this.btnStopAlert = btnStopAlert;
        this.btnStopAlertCrossAppears = btnStopAlertCrossAppears;
        this.vDimFragmentTransition = vDimFragmentTransition;
    }

    public static ViewHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewHomeBinding bind(View rootView) {
        return new ViewHomeBinding(
                (ConstraintLayout) rootView,
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.map),
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.gCardOpen),
                rootView.findViewById(R.id.gCardClosed),
                rootView.findViewById(R.id.gMonitors),
                rootView.findViewById(R.id.gUserMonitorings),
                rootView.findViewById(R.id.gDeepLinkUserMonitorings),
                rootView.findViewById(R.id.gGoPremium),
                rootView.findViewById(R.id.vAlertGradient),
                rootView.findViewById(R.id.btnCenter),
                rootView.findViewById(R.id.btnAddTest),
                rootView.findViewById(R.id.btnFreemiumTimeTest),
                rootView.findViewById(R.id.ivMonitorsShadow),
                rootView.findViewById(R.id.clMonitors),
                rootView.findViewById(R.id.ivMonitorsOpenClose),
                rootView.findViewById(R.id.tvMonitorsOpenClose),
                rootView.findViewById(R.id.flMonitors),
                rootView.findViewById(R.id.ivUserMonitoringsShadow),
                rootView.findViewById(R.id.clUserMonitorings),
                rootView.findViewById(R.id.ivUserMonitoringsOpenClose),
                rootView.findViewById(R.id.tvUserMonitoringsOpenClose),
                rootView.findViewById(R.id.flUserMonitorings),
                rootView.findViewById(R.id.ivFreemiumTimeShadow),
                rootView.findViewById(R.id.tvGoPremium),
                rootView.findViewById(R.id.btnStopAlert),
                rootView.findViewById(R.id.btnStopAlertCrossAppears),
                rootView.findViewById(R.id.vDimFragmentTransition)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
