package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.sister.component.MaskFrameLayout;

/**
 * The root is itself a MaskFrameLayout, and outerLayout is a second one inside it.
 */
public final class MaskedAvatarBinding implements ViewBinding {

    public final MaskFrameLayout rootView;
    public final ConstraintLayout contentLayout;
    public final MaskFrameLayout outerLayout;
    public final LottieAnimationView animationView;
    public final AppCompatImageView backgroundImage;
    public final AppCompatImageView contentImage;
    public final View emptyStateView;

    /**
     * innerLayout and rightGuideline are accepted but not stored. The remaining arguments map onto
     * fields of the same name.
     */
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

    @Override
    public View getRoot() {
        return rootView;
    }
}
