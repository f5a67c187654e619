/*
 * Holds the views of a single-name form in final fields assigned once by the constructor: a submit
 * button, a content container, a guideline, a name input and a scroll view. getRoot returns the
 * outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.ToolbarDefault;

public final class NameFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final NameEditTextChecker nameInput;

    @NonNull
    public final ScrollView scrollView;

    /**
     * rootView and contentLayout are both ConstraintLayouts, so swapping them at the call site
     * compiles and makes getRoot return the inner container. The constructor performs no lookups
     * and no null checks.
     */
    public NameFormBinding(@NonNull ConstraintLayout rootView,
                           @NonNull AppCompatButton submitButton,
                           @NonNull ConstraintLayout contentLayout,
                           @NonNull Guideline guideline,
                           @NonNull NameEditTextChecker nameInput,
                           @NonNull ScrollView scrollView,
                           @NonNull ToolbarDefault toolbar,
                           @NonNull TextView titleText,
                           @NonNull View footer) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.guideline = guideline;
        this.nameInput = nameInput;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
