package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.NameEditTextChecker;

/**
 * Coupon code field with its submit button.
 */
public final class ViewRedeemCodeBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout clRoot;
    public final Guideline gTopInset;
    public final ScrollView svContent;
    public final NameEditTextChecker netcRedeemCode;
    public final AppCompatButton btnSave;

    public ViewRedeemCodeBinding(
            ConstraintLayout rootView,
            ConstraintLayout clRoot,
            Guideline gTopInset,
            ScrollView svContent,
            NameEditTextChecker netcRedeemCode,
            AppCompatButton btnSave
    ) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.gTopInset = gTopInset;
        this.svContent = svContent;
        this.netcRedeemCode = netcRedeemCode;
        this.btnSave = btnSave;
    }

    public static ViewRedeemCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_redeem_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewRedeemCodeBinding bind(View rootView) {
        return new ViewRedeemCodeBinding(
                (ConstraintLayout) rootView,
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.svContent),
                rootView.findViewById(R.id.netcRedeemCode),
                rootView.findViewById(R.id.btnSave)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
