/*
 * Groups a details layout's views behind final fields assigned once in the constructor: three
 * buttons, header and body containers, a guideline, a horizontal tab scroller and three text
 * views. Callers build it with every view of the layout in a fixed order and then read the fields,
 * and getRoot returns the ConstraintLayout that holds them. Nothing is looked up or validated
 * here, so correctness depends on the caller passing each view in its own slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.ToolbarDefault;

public final class DetailsScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final HorizontalScrollView tabScroll;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    public DetailsScreenBinding(@NonNull ConstraintLayout rootView,
                                @NonNull AppCompatButton firstButton,
                                @NonNull AppCompatButton secondButton,
                                @NonNull AppCompatButton thirdButton,
                                @NonNull ConstraintLayout headerLayout,
                                @NonNull ConstraintLayout bodyLayout,
                                @NonNull ConstraintLayout tabLayout,
                                @NonNull ConstraintLayout fileLayout,
                                @NonNull Guideline guideline,
                                @NonNull HorizontalScrollView tabScroll,
                                @NonNull NestedScrollView contentScroll,
                                @NonNull ToolbarDefault toolbar,
                                @NonNull TextView titleText,
                                @NonNull TextView firstLabel,
                                @NonNull AppCompatImageView iconOne,
                                @NonNull AppCompatImageView iconTwo,
                                @NonNull AppCompatImageView iconThree,
                                @NonNull AppCompatImageView iconFour,
                                @NonNull AppCompatImageView iconFive,
                                @NonNull TextView subtitleText,
                                @NonNull TextView text1,
                                @NonNull TextView text2,
                                @NonNull TextView text3,
                                @NonNull TextView text4,
                                @NonNull TextView text5,
                                @NonNull TextView text6,
                                @NonNull TextView value,
                                @NonNull TextView tvValuesNotAvailable,
                                @NonNull View vDivider) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.guideline = guideline;
        this.tabScroll = tabScroll;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        // valueText is filled from the parameter named value, not from any of text1 to text6.
        this.valueText = value;
    }

    /**
     * Returns the field itself, the same ConstraintLayout instance that was passed as the first
     * constructor argument.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
