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
import com.evtadex.sister.component.DocumentIdEditTextChecker;
import com.evtadex.sister.component.EmailEditTextChecker;
import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.PasswordCustomInput;
import com.evtadex.sister.component.PhoneEditTextChecker;

/**
 * Registration steps: phone, code, e-mail, name and referral code.
 */
public final class ViewRegisterBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ScrollView svContent;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final PhoneEditTextChecker petcPhone;
    public final PasswordCustomInput pciPassword;
    public final EmailEditTextChecker eedtcEmail;
    public final NameEditTextChecker nedtcName;
    public final NameEditTextChecker nedtcReferrer;
    public final DocumentIdEditTextChecker dedtcDocumentId;
    public final AppCompatButton btnContinue;

    public ViewRegisterBinding(
            ConstraintLayout rootView,
            ScrollView svContent,
            TextView tvTitle,
            TextView tvSubtitle,
            PhoneEditTextChecker petcPhone,
            PasswordCustomInput pciPassword,
            EmailEditTextChecker eedtcEmail,
            NameEditTextChecker nedtcName,
            NameEditTextChecker nedtcReferrer,
            DocumentIdEditTextChecker dedtcDocumentId,
            AppCompatButton btnContinue
    ) {
        this.rootView = rootView;
        this.svContent = svContent;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.petcPhone = petcPhone;
        this.pciPassword = pciPassword;
        this.eedtcEmail = eedtcEmail;
        this.nedtcName = nedtcName;
        this.nedtcReferrer = nedtcReferrer;
        this.dedtcDocumentId = dedtcDocumentId;
        this.btnContinue = btnContinue;
    }

    public static ViewRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewRegisterBinding bind(View rootView) {
        return new ViewRegisterBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.svContent),
                rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.tvSubtitle),
                rootView.findViewById(R.id.petcPhone),
                rootView.findViewById(R.id.pciPassword),
                rootView.findViewById(R.id.eedtcEmail),
                rootView.findViewById(R.id.nedtcName),
                rootView.findViewById(R.id.nedtcReferrer),
                rootView.findViewById(R.id.dedtcDocumentId),
                rootView.findViewById(R.id.btnContinue)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
