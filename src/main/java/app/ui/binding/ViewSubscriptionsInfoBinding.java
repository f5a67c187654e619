package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Premium information: buy or manage the subscription, redeem a code.
 */
public final class ViewSubscriptionsInfoBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final NestedScrollView hsvContent;
    public final ConstraintLayout clPremiumBuy;
    public final TextView tvPremiumMonthlyPrice;
    public final TextView tvPremiumYearlyPrice;
    public final AppCompatButton btnPremium;
    public final ConstraintLayout clPremiumManage;
    public final TextView tvManagePremiumText;
    public final AppCompatButton btnManagePremium;
    public final AppCompatButton btnRedeemCode;

    public ViewSubscriptionsInfoBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            NestedScrollView hsvContent,
            ConstraintLayout clPremiumBuy,
            TextView tvPremiumMonthlyPrice,
            TextView tvPremiumYearlyPrice,
            AppCompatButton btnPremium,
            ConstraintLayout clPremiumManage,
            TextView tvManagePremiumText,
            AppCompatButton btnManagePremium,
            AppCompatButton btnRedeemCode
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.hsvContent = hsvContent;
        this.clPremiumBuy = clPremiumBuy;
        this.tvPremiumMonthlyPrice = tvPremiumMonthlyPrice;
        this.tvPremiumYearlyPrice = tvPremiumYearlyPrice;
        this.btnPremium = btnPremium;
        this.clPremiumManage = clPremiumManage;
        this.tvManagePremiumText = tvManagePremiumText;
        this.btnManagePremium = btnManagePremium;
        this.btnRedeemCode = btnRedeemCode;
    }

    public static ViewSubscriptionsInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_subscriptions_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewSubscriptionsInfoBinding bind(View rootView) {
        return new ViewSubscriptionsInfoBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.hsvContent),
                rootView.findViewById(R.id.clPremiumBuy),
                rootView.findViewById(R.id.tvPremiumMonthlyPrice),
                rootView.findViewById(R.id.tvPremiumYearlyPrice),
                rootView.findViewById(R.id.btnPremium),
                rootView.findViewById(R.id.clPremiumManage),
                rootView.findViewById(R.id.tvManagePremiumText),
                rootView.findViewById(R.id.btnManagePremium),
                rootView.findViewById(R.id.btnRedeemCode)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
