package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * Subscription choice: monthly or yearly purchase, redeem a code.
 */
public final class ViewSubscriptionsSelectionBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final NestedScrollView nsvContent;
    public final TextView tvMonthlyPrice;
    public final Space sPurchaseMonthly;
    public final AppCompatButton btnPurchaseMonthly;
    public final TextView tvYearlyPrice;
    public final TextView tvYearlyPrice2;
    public final Space sPurchaseYearly;
    public final AppCompatButton btnPurchaseYearly;
    public final AppCompatButton btnRedeemCode;

    public ViewSubscriptionsSelectionBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            NestedScrollView nsvContent,
            TextView tvMonthlyPrice,
            Space sPurchaseMonthly,
            AppCompatButton btnPurchaseMonthly,
            TextView tvYearlyPrice,
            TextView tvYearlyPrice2,
            Space sPurchaseYearly,
            AppCompatButton btnPurchaseYearly,
            AppCompatButton btnRedeemCode
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.nsvContent = nsvContent;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.sPurchaseMonthly = sPurchaseMonthly;
        this.btnPurchaseMonthly = btnPurchaseMonthly;
        this.tvYearlyPrice = tvYearlyPrice;
        this.tvYearlyPrice2 = tvYearlyPrice2;
        this.sPurchaseYearly = sPurchaseYearly;
        this.btnPurchaseYearly = btnPurchaseYearly;
        this.btnRedeemCode = btnRedeemCode;
    }

    public static ViewSubscriptionsSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_subscriptions_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewSubscriptionsSelectionBinding bind(View rootView) {
        return new ViewSubscriptionsSelectionBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.nsvContent),
                rootView.findViewById(R.id.tvMonthlyPrice),
                rootView.findViewById(R.id.sPurchaseMonthly),
                rootView.findViewById(R.id.btnPurchaseMonthly),
                rootView.findViewById(R.id.tvYearlyPrice),
                rootView.findViewById(R.id.tvYearlyPrice2),
                rootView.findViewById(R.id.sPurchaseYearly),
                rootView.findViewById(R.id.btnPurchaseYearly),
                rootView.findViewById(R.id.btnRedeemCode)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
