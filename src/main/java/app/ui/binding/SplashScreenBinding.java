/*
 * Gathers a screen's views: back, close and action buttons, two Lottie animations, header, content
 * and footer containers, six guidelines, five icons, a fragment container, three texts, an alert
 * gradient view and a divider. Callers pass every view of the layout to the constructor in a fixed
 * order. The constructor stores most of them in final fields with no lookup or null check. getRoot
 * returns the outer ConstraintLayout, a different field from the three inner ConstraintLayouts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.sister.component.AlertGradientView;

public final class SplashScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final LottieAnimationView secondAnimationView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final Guideline guidelineOne;

    @NonNull
    public final Guideline guidelineTwo;

    @NonNull
    public final Guideline guidelineThree;

    @NonNull
    public final Guideline guidelineFour;

    @NonNull
    public final Guideline guidelineFive;

    @NonNull
    public final Guideline guidelineSix;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final AppCompatImageView iconFour;

    @NonNull
    public final AppCompatImageView iconFive;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final AlertGradientView alertView;

    @NonNull
    public final View divider;

    /**
     * Long runs of same-typed parameters mean a misordered call still compiles and quietly binds
     * the wrong view. The runs are two image buttons, two animation views, three
     * ConstraintLayouts, two FrameLayouts, seven Guidelines, five image views and three TextViews.
     */
    public SplashScreenBinding(@NonNull ConstraintLayout rootView,
                               @NonNull Barrier barrier,
                               @NonNull AppCompatImageButton backButton,
                               @NonNull AppCompatImageButton closeButton,
                               @NonNull AppCompatButton actionButton,
                               @NonNull LottieAnimationView animationView,
                               @NonNull LottieAnimationView secondAnimationView,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull ConstraintLayout headerLayout,
                               @NonNull ConstraintLayout footerLayout,
                               @NonNull FrameLayout placeholder,
                               @NonNull FrameLayout fileDetailsContainer,
                               @NonNull Guideline guidelineOne,
                               @NonNull Guideline guidelineTwo,
                               @NonNull Guideline guidelineThree,
                               @NonNull Guideline guidelineFour,
                               @NonNull Guideline guidelineFive,
                               @NonNull Guideline guideline,
                               @NonNull Guideline guidelineSix,
                               @NonNull AppCompatImageView iconOne,
                               @NonNull AppCompatImageView iconTwo,
                               @NonNull AppCompatImageView iconThree,
                               @NonNull AppCompatImageView iconFour,
                               @NonNull AppCompatImageView iconFive,
                               @NonNull FragmentContainerView fragmentContainer,
                               @NonNull TextView titleText,
                               @NonNull TextView subtitleText,
                               @NonNull TextView messageText,
                               @NonNull AlertGradientView alertView,
                               @NonNull View divider) {
        this.rootView = rootView;
        // backButton and closeButton are both AppCompatImageButtons from the third and fourth
        // arguments, so their order at the call site is the only thing that tells them apart.
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.actionButton = actionButton;
        // animationView and secondAnimationView are kept as passed, and this class neither
        // configures nor starts either animation.
        this.animationView = animationView;
        this.secondAnimationView = secondAnimationView;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        // guidelineOne to guidelineFive come from the thirteenth to seventeenth arguments, but
        // guidelineSix comes from the nineteenth because the Guideline named guideline sits
        // between them. Inserting or removing a guideline argument shifts this mapping.
        this.guidelineOne = guidelineOne;
        this.guidelineTwo = guidelineTwo;
        this.guidelineThree = guidelineThree;
        this.guidelineFour = guidelineFour;
        this.guidelineFive = guidelineFive;
        this.guidelineSix = guidelineSix;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.fragmentContainer = fragmentContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        // alertView is stored as passed, and this class does not set its content.
        this.alertView = alertView;
        this.divider = divider;
    }

    /**
     * Returns rootView itself, the first constructor argument.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
