/*
 * Holds the views of a MaskFrameLayout-rooted layout: a content ConstraintLayout, a second
 * MaskFrameLayout, a LottieAnimationView, two images and a plain view. inflate builds the tree
 * from floating_navigation_bar and passes it to bind, which looks up each child by id and hands
 * the results to the constructor in order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.sister.R;
import com.evtadex.sister.component.MaskFrameLayout;

public final class MaskedAvatarBinding implements ViewBinding {

    public final MaskFrameLayout rootView;
    public final ConstraintLayout contentLayout;
    public final MaskFrameLayout outerLayout;
    public final LottieAnimationView animationView;
    public final AppCompatImageView backgroundImage;
    public final AppCompatImageView contentImage;
    public final View emptyStateView;

    public MaskedAvatarBinding(
            MaskFrameLayout rootView,
            ConstraintLayout contentLayout,
            MaskFrameLayout innerLayout,
            MaskFrameLayout outerLayout,
            Guideline rightGuideline,
            LottieAnimationView animationView,
            AppCompatImageView backgroundImage,
            AppCompatImageView contentImage,
            View emptyStateView
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.outerLayout = outerLayout;
        this.animationView = animationView;
        this.backgroundImage = backgroundImage;
        this.contentImage = contentImage;
        this.emptyStateView = emptyStateView;
    }

    /**
     * Because attachToRoot is false, the inflater uses parent only to make layout params for the
     * root. The view joins parent only when attachToParent is true, and that case needs a non-null
     * parent.
     */
    public static MaskedAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.floating_navigation_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * By argument order, flInner fills innerLayout, flRoot fills outerLayout, ivCenter fills
     * animationView, ivLeft fills backgroundImage, ivRight fills contentImage and vBloodMoon fills
     * emptyStateView. Nothing is null-checked: an absent child leaves its field null, and a child
     * or root of another type throws ClassCastException.
     */
    public static MaskedAvatarBinding bind(View rootView) {
        return new MaskedAvatarBinding(
                (MaskFrameLayout) rootView,
                rootView.findViewById(R.id.clRoot),
                rootView.findViewById(R.id.flInner),
                rootView.findViewById(R.id.flRoot),
                rootView.findViewById(R.id.gRight),
                rootView.findViewById(R.id.ivCenter),
                rootView.findViewById(R.id.ivLeft),
                rootView.findViewById(R.id.ivRight),
                rootView.findViewById(R.id.vBloodMoon)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
