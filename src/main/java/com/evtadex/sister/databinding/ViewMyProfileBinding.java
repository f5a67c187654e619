package com.evtadex.sister.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.HorizontalMenuRow;
import com.evtadex.sister.component.InternetImageView;
import com.evtadex.sister.component.PointsGaugeComponent;
import com.evtadex.sister.component.SubscriptionMenuRow;

/**
 * The user's profile and invitation code.
 */
public final class ViewMyProfileBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final NestedScrollView nsvProfile;
    public final Space sProfileTopInset;
    public final InternetImageView ivAvatar;
    public final AppCompatImageView ivAvatarPremiumBadge;
    public final View btnAvatar;
    public final TextView tvName;
    public final PointsGaugeComponent gPoints;
    public final TextView tvPoints;
    public final ConstraintLayout clInvite;
    public final HorizontalMenuRow hmrPhoneMain;
    public final HorizontalMenuRow hmrEmail;
    public final HorizontalMenuRow hmrPassword;
    public final HorizontalMenuRow hmrDocumentId;
    public final HorizontalMenuRow hmrAddress;
    public final SubscriptionMenuRow hmrSuscription;
    public final HorizontalMenuRow hmrRedeemCode;
    public final HorizontalMenuRow hmrDebugOptions;
    public final NestedScrollView nsvInviteOverlay;
    public final Space sInviteTopInset;
    public final TextView tvInviteCode;
    public final View vInviteCheck;
    public final AppCompatImageView ivInviteCheck;
    public final AppCompatButton btnInviteShare;
    public final AppCompatButton btnInviteBack;

    public ViewMyProfileBinding(
            ConstraintLayout rootView,
            NestedScrollView nsvProfile,
            Space sProfileTopInset,
            InternetImageView ivAvatar,
            AppCompatImageView ivAvatarPremiumBadge,
            View btnAvatar,
            TextView tvName,
            PointsGaugeComponent gPoints,
            TextView tvPoints,
            ConstraintLayout clInvite,
            HorizontalMenuRow hmrPhoneMain,
            HorizontalMenuRow hmrEmail,
            HorizontalMenuRow hmrPassword,
            HorizontalMenuRow hmrDocumentId,
            HorizontalMenuRow hmrAddress,
            SubscriptionMenuRow hmrSuscription,
            HorizontalMenuRow hmrRedeemCode,
            HorizontalMenuRow hmrDebugOptions,
            NestedScrollView nsvInviteOverlay,
            Space sInviteTopInset,
            TextView tvInviteCode,
            View vInviteCheck,
            AppCompatImageView ivInviteCheck,
            AppCompatButton btnInviteShare,
            AppCompatButton btnInviteBack
    ) {
        this.rootView = rootView;
        this.nsvProfile = nsvProfile;
        this.sProfileTopInset = sProfileTopInset;
        this.ivAvatar = ivAvatar;
        this.ivAvatarPremiumBadge = ivAvatarPremiumBadge;
        this.btnAvatar = btnAvatar;
        this.tvName = tvName;
        this.gPoints = gPoints;
        this.tvPoints = tvPoints;
        this.clInvite = clInvite;
        this.hmrPhoneMain = hmrPhoneMain;
        this.hmrEmail = hmrEmail;
        this.hmrPassword = hmrPassword;
        this.hmrDocumentId = hmrDocumentId;
        this.hmrAddress = hmrAddress;
        this.hmrSuscription = hmrSuscription;
        this.hmrRedeemCode = hmrRedeemCode;
        this.hmrDebugOptions = hmrDebugOptions;
        this.nsvInviteOverlay = nsvInviteOverlay;
        this.sInviteTopInset = sInviteTopInset;
        this.tvInviteCode = tvInviteCode;
        this.vInviteCheck = vInviteCheck;
        this.ivInviteCheck = ivInviteCheck;
        this.btnInviteShare = btnInviteShare;
        this.btnInviteBack = btnInviteBack;
    }

    public static ViewMyProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_my_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewMyProfileBinding bind(View rootView) {
        return new ViewMyProfileBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.nsvProfile),
                rootView.findViewById(R.id.sProfileTopInset),
                rootView.findViewById(R.id.ivAvatar),
                rootView.findViewById(R.id.ivAvatarPremiumBadge),
                rootView.findViewById(R.id.btnAvatar),
                rootView.findViewById(R.id.tvName),
                rootView.findViewById(R.id.gPoints),
                rootView.findViewById(R.id.tvPoints),
                rootView.findViewById(R.id.clInvite),
                rootView.findViewById(R.id.hmrPhoneMain),
                rootView.findViewById(R.id.hmrEmail),
                rootView.findViewById(R.id.hmrPassword),
                rootView.findViewById(R.id.hmrDocumentId),
                rootView.findViewById(R.id.hmrAddress),
                rootView.findViewById(R.id.hmrSuscription),
                rootView.findViewById(R.id.hmrRedeemCode),
                rootView.findViewById(R.id.hmrDebugOptions),
                rootView.findViewById(R.id.nsvInviteOverlay),
                rootView.findViewById(R.id.sInviteTopInset),
                rootView.findViewById(R.id.tvInviteCode),
                rootView.findViewById(R.id.vInviteCheck),
                rootView.findViewById(R.id.ivInviteCheck),
                rootView.findViewById(R.id.btnInviteShare),
                rootView.findViewById(R.id.btnInviteBack)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
