/*
 * Exposes a screen's three buttons, two progress bars, scrolling content area and three labels
 * through final fields. The caller supplies every view of the layout to the constructor in order.
 * The constructor copies a subset into fields with no lookup or null check, and getRoot returns
 * the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.ToolbarDefault;

public final class LoadingScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final NestedScrollView contentScroll;

    @NonNull
    public final ProgressBar firstProgress;

    @NonNull
    public final ProgressBar secondProgress;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    /**
     * Several adjacent parameters share a type: three buttons, four ConstraintLayouts after the
     * root, two progress bars and six TextViews. A swapped argument therefore compiles and binds
     * the wrong view without error.
     */
    public LoadingScreenBinding(@NonNull ConstraintLayout rootView,
                                @NonNull AppCompatButton firstButton,
                                @NonNull AppCompatButton secondButton,
                                @NonNull AppCompatButton thirdButton,
                                @NonNull ConstraintLayout headerLayout,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull ConstraintLayout footerLayout,
                                @NonNull ConstraintLayout tabLayout,
                                @NonNull Guideline guideline,
                                @NonNull NestedScrollView contentScroll,
                                @NonNull ProgressBar firstProgress,
                                @NonNull ProgressBar secondProgress,
                                @NonNull ToolbarDefault toolbar,
                                @NonNull TextView titleText,
                                @NonNull TextView tvFileSubtitle,
                                @NonNull TextView subtext,
                                @NonNull TextView tvFileTitle,
                                @NonNull TextView tvFileSubtitle1,
                                @NonNull TextView hintText,
                                @NonNull View divider) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.guideline = guideline;
        this.contentScroll = contentScroll;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        // firstLabel, secondLabel and thirdLabel come from the first, fourth and fifth TextView
        // arguments (titleText, tvFileTitle and tvFileSubtitle1), not from the first three.
        this.firstLabel = titleText;
        this.secondLabel = tvFileTitle;
        this.thirdLabel = tvFileSubtitle1;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
