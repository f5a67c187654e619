/*
 * Gives typed access to a tutorial screen: a ViewPager2 with a PageIndicator, a
 * TutorialFrameLayout, a back button and three action buttons, four inner ConstraintLayouts,
 * guidelines, icons, spacers, a divider and a large set of texts, including six step texts. The
 * constructor is the only entry point. The caller passes every view in layout order, and the
 * constructor copies most of them into final fields without lookup or null check. getRoot returns
 * the outer ConstraintLayout. Pager and indicator are stored independently, so any link between
 * page changes and the indicator has to be made by the holder of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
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
import androidx.viewpager2.widget.ViewPager2;

import com.evtadex.sister.component.PageIndicator;
import com.evtadex.sister.component.TutorialFrameLayout;

public final class TutorialScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ConstraintLayout middleLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TutorialFrameLayout tutorialFrame;

    @NonNull
    public final Guideline guidelineOne;

    @NonNull
    public final Guideline guidelineTwo;

    @NonNull
    public final Guideline guidelineThree;

    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final Space spacerOne;

    @NonNull
    public final Space spacerTwo;

    @NonNull
    public final Space spacerThree;

    @NonNull
    public final PageIndicator pageIndicator;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView stepOneText;

    @NonNull
    public final TextView stepTwoText;

    @NonNull
    public final TextView stepThreeText;

    @NonNull
    public final TextView stepFourText;

    @NonNull
    public final TextView stepFiveText;

    @NonNull
    public final TextView stepSixText;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Most of the forty-three parameters sit in same-typed runs: five ConstraintLayouts after the
     * root, five Guidelines, three image views, three Spaces and thirteen TextViews. Order is the
     * only thing that ties an argument to its field, and a misordered call compiles silently.
     */
    public TutorialScreenBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull Barrier barrier,
                                 @NonNull AppCompatImageButton backButton,
                                 @NonNull AppCompatImageButton closeButton,
                                 @NonNull AppCompatButton firstButton,
                                 @NonNull AppCompatButton secondButton,
                                 @NonNull AppCompatButton thirdButton,
                                 @NonNull ConstraintLayout topLayout,
                                 @NonNull ConstraintLayout bottomLayout,
                                 @NonNull ConstraintLayout middleLayout,
                                 @NonNull ConstraintLayout footerLayout,
                                 @NonNull ConstraintLayout contractTabPlaceholder,
                                 @NonNull FrameLayout createMicroPlaceholder,
                                 @NonNull TutorialFrameLayout tutorialFrame,
                                 @NonNull FrameLayout microContainer,
                                 @NonNull Guideline guidelineOne,
                                 @NonNull Guideline contractGuideline,
                                 @NonNull Guideline guidelineTwo,
                                 @NonNull Guideline guidelineThree,
                                 @NonNull Guideline guidelineHorizontal,
                                 @NonNull AppCompatImageView iconOne,
                                 @NonNull AppCompatImageView iconTwo,
                                 @NonNull AppCompatImageView imageView,
                                 @NonNull FragmentContainerView fragmentMicro,
                                 @NonNull Space spacerOne,
                                 @NonNull Space spacerTwo,
                                 @NonNull Space spacerThree,
                                 @NonNull PageIndicator pageIndicator,
                                 @NonNull TextView titleText,
                                 @NonNull TextView subtitleText,
                                 @NonNull TextView captionText,
                                 @NonNull TextView labelText,
                                 @NonNull TextView descriptionText,
                                 @NonNull TextView noteText,
                                 @NonNull TextView hintText,
                                 @NonNull TextView stepOneText,
                                 @NonNull TextView stepTwoText,
                                 @NonNull TextView stepThreeText,
                                 @NonNull TextView stepFourText,
                                 @NonNull TextView stepFiveText,
                                 @NonNull TextView stepSixText,
                                 @NonNull View divider,
                                 @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        // backButton is the third argument, and the fourth, closeButton, shares its type, so
        // swapping the two compiles and binds the wrong button here.
        this.backButton = backButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        // The containers arrive as topLayout, bottomLayout, middleLayout, footerLayout, with
        // bottomLayout before middleLayout. A call written in top, middle, bottom order therefore
        // swaps two fields.
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.middleLayout = middleLayout;
        this.footerLayout = footerLayout;
        // tutorialFrame is the fourteenth argument, between the FrameLayouts
        // createMicroPlaceholder and microContainer. Since its type is TutorialFrameLayout, a
        // plain FrameLayout passed in that slot does not compile.
        this.tutorialFrame = tutorialFrame;
        // guidelineOne is the sixteenth argument and guidelineTwo the eighteenth, with
        // contractGuideline between them. guidelineThree is the nineteenth and is followed by
        // guidelineHorizontal, so the field numbers do not match positions in the Guideline run.
        this.guidelineOne = guidelineOne;
        this.guidelineTwo = guidelineTwo;
        this.guidelineThree = guidelineThree;
        // iconOne and iconTwo are the first two of three adjacent AppCompatImageView arguments,
        // and imageView comes right after them.
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.spacerOne = spacerOne;
        this.spacerTwo = spacerTwo;
        this.spacerThree = spacerThree;
        this.pageIndicator = pageIndicator;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
        this.noteText = noteText;
        this.hintText = hintText;
        // stepOneText to stepSixText are six consecutive TextView arguments mapped in order, right
        // after hintText.
        this.stepOneText = stepOneText;
        this.stepTwoText = stepTwoText;
        this.stepThreeText = stepThreeText;
        this.stepFourText = stepFourText;
        this.stepFiveText = stepFiveText;
        this.stepSixText = stepSixText;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    /**
     * Returns rootView, the first constructor argument.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
