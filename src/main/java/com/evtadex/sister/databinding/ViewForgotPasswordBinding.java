package com.evtadex.sister.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.FirebaseCodeCustomInput;
import com.evtadex.sister.component.PasswordCustomInput;

/**
 * Password recovery: the code sent to the phone, then the new password.
 */
public final class ViewForgotPasswordBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ScrollView svContent;
    public final TextView tvTitle;
    public final PasswordCustomInput pciPassword;
    public final FirebaseCodeCustomInput fcciCode;
    public final TextView tvResendCode;
    public final TextView tvResendCodeTimer;
    public final AppCompatButton btnContinue;

    public ViewForgotPasswordBinding(
            ConstraintLayout rootView,
            ScrollView svContent,
            TextView tvTitle,
            PasswordCustomInput pciPassword,
            FirebaseCodeCustomInput fcciCode,
            TextView tvResendCode,
            TextView tvResendCodeTimer,
            AppCompatButton btnContinue
    ) {
        this.rootView = rootView;
        this.svContent = svContent;
        this.tvTitle = tvTitle;
        this.pciPassword = pciPassword;
        this.fcciCode = fcciCode;
        this.tvResendCode = tvResendCode;
        this.tvResendCodeTimer = tvResendCodeTimer;
        this.btnContinue = btnContinue;
    }

    public static ViewForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewForgotPasswordBinding bind(View rootView) {
        return new ViewForgotPasswordBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.svContent),
                rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.pciPassword),
                rootView.findViewById(R.id.fcciCode),
                rootView.findViewById(R.id.tvResendCode),
                rootView.findViewById(R.id.tvResendCodeTimer),
                rootView.findViewById(R.id.btnContinue)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
