package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Debug options screen: one button per action.
 */
public final class ViewDebugOptionsBinding implements ViewBinding {

    public final ScrollView rootView;
    public final LinearLayout llRoot;
    public final AppCompatButton btnCheckVersionMandatory;
    public final AppCompatButton btnCheckVersionRecommended;
    public final CheckBox cbForceVersion;
    public final AppCompatButton btnDumpTokens;
    public final AppCompatButton btnForceTokenRefresh;
    public final AppCompatButton btnFragmentTransition;
    public final EditText etGetEmergencyNumber;
    public final AppCompatButton btnGetEmergencyNumber;
    public final AppCompatButton btnLogOut;
    public final AppCompatButton btnNotifyReferralCode;
    public final AppCompatButton btnResetInviteTutorial;
    public final AppCompatButton btnReverseGeocoder;
    public final AppCompatButton btnShowTutorial;
    public final AppCompatButton btnTestGetViewerDelta;

    public ViewDebugOptionsBinding(
            ScrollView rootView,
            LinearLayout llRoot,
            AppCompatButton btnCheckVersionMandatory,
            AppCompatButton btnCheckVersionRecommended,
            CheckBox cbForceVersion,
            AppCompatButton btnDumpTokens,
            AppCompatButton btnForceTokenRefresh,
            AppCompatButton btnFragmentTransition,
            EditText etGetEmergencyNumber,
            AppCompatButton btnGetEmergencyNumber,
            AppCompatButton btnLogOut,
            AppCompatButton btnNotifyReferralCode,
            AppCompatButton btnResetInviteTutorial,
            AppCompatButton btnReverseGeocoder,
            AppCompatButton btnShowTutorial,
            AppCompatButton btnTestGetViewerDelta
    ) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.btnCheckVersionMandatory = btnCheckVersionMandatory;
        this.btnCheckVersionRecommended = btnCheckVersionRecommended;
        this.cbForceVersion = cbForceVersion;
        this.btnDumpTokens = btnDumpTokens;
        this.btnForceTokenRefresh = btnForceTokenRefresh;
        this.btnFragmentTransition = btnFragmentTransition;
        this.etGetEmergencyNumber = etGetEmergencyNumber;
        this.btnGetEmergencyNumber = btnGetEmergencyNumber;
        this.btnLogOut = btnLogOut;
        this.btnNotifyReferralCode = btnNotifyReferralCode;
        this.btnResetInviteTutorial = btnResetInviteTutorial;
        this.btnReverseGeocoder = btnReverseGeocoder;
        this.btnShowTutorial = btnShowTutorial;
        this.btnTestGetViewerDelta = btnTestGetViewerDelta;
    }

    public static ViewDebugOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_debug_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewDebugOptionsBinding bind(View rootView) {
        return new ViewDebugOptionsBinding(
                (ScrollView) rootView,
                rootView.findViewById(R.id.llRoot),
                rootView.findViewById(R.id.btnCheckVersionMandatory),
                rootView.findViewById(R.id.btnCheckVersionRecommended),
                rootView.findViewById(R.id.cbForceVersion),
                rootView.findViewById(R.id.btnDumpTokens),
                rootView.findViewById(R.id.btnForceTokenRefresh),
                rootView.findViewById(R.id.btnFragmentTransition),
                rootView.findViewById(R.id.etGetEmergencyNumber),
                rootView.findViewById(R.id.btnGetEmergencyNumber),
                rootView.findViewById(R.id.btnLogOut),
                rootView.findViewById(R.id.btnNotifyReferralCode),
                rootView.findViewById(R.id.btnResetInviteTutorial),
                rootView.findViewById(R.id.btnReverseGeocoder),
                rootView.findViewById(R.id.btnShowTutorial),
                rootView.findViewById(R.id.btnTestGetViewerDelta)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
