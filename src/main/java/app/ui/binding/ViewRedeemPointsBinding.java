package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.LetterAvatarView;
import com.evtadex.sister.component.PointsGaugeComponent;

/**
 * Referral points with their steps and the redeem button.
 */
public final class ViewRedeemPointsBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout clRoot;
    public final LetterAvatarView lavAvatar;
    public final TextView tvName;
    public final TextView tvPoints;
    public final TextView tvGaugeStep25;
    public final TextView tvGaugeStep50;
    public final TextView tvGaugeStep75;
    public final TextView tvGaugeStep100;
    public final PointsGaugeComponent pgcGauge;
    public final TextView tvRedeemPointsStatus;
    public final AppCompatButton btnRedeemPoints;

    public ViewRedeemPointsBinding(
            ConstraintLayout rootView,
            ConstraintLayout clRoot,
            LetterAvatarView lavAvatar,
            TextView tvName,
            TextView tvPoints,
            TextView tvGaugeStep25,
            TextView tvGaugeStep50,
            TextView tvGaugeStep75,
            TextView tvGaugeStep100,
            PointsGaugeComponent pgcGauge,
            TextView tvRedeemPointsStatus,
            AppCompatButton btnRedeemPoints
    ) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.lavAvatar = lavAvatar;
        this.tvName = tvName;
        this.tvPoints = tvPoints;
        this.tvGaugeStep25 = tvGaugeStep25;
        this.tvGaugeStep50 = tvGaugeStep50;
        this.tvGaugeStep75 = tvGaugeStep75;
        this.tvGaugeStep100 = tvGaugeStep100;
        this.pgcGauge = pgcGauge;
        this.tvRedeemPointsStatus = tvRedeemPointsStatus;
        this.btnRedeemPoints = btnRedeemPoints;
    }

    public static ViewRedeemPointsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_redeem_points, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewRedeemPointsBinding bind(View rootView) {
        return new ViewRedeemPointsBinding(
                (ConstraintLayout) rootView,
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.lavAvatar),
                rootView.findViewById(R.id.tvName),
                rootView.findViewById(R.id.tvPoints),
                rootView.findViewById(R.id.tvGaugeStep25),
                rootView.findViewById(R.id.tvGaugeStep50),
                rootView.findViewById(R.id.tvGaugeStep75),
                rootView.findViewById(R.id.tvGaugeStep100),
                rootView.findViewById(R.id.pgcGauge),
                rootView.findViewById(R.id.tvRedeemPointsStatus),
                rootView.findViewById(R.id.btnRedeemPoints)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
