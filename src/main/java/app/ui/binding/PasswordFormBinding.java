/*
 * Holds the views of a password form under a root ConstraintLayout: a PasswordCustomInput, a
 * submit button, title and subtitle text, a scroll view and a guideline. Fields are final and set
 * in the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.PasswordCustomInput;
import com.evtadex.sister.component.ToolbarDefault;

public final class PasswordFormBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatButton submitButton;
    public final Guideline guideline;
    public final PasswordCustomInput passwordInput;
    public final ScrollView scrollView;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * titleText and subtitleText are both TextView and adjacent, so swapping them compiles; the
     * constructor stores whatever it gets, without null checks.
     */
    public PasswordFormBinding(
            ConstraintLayout rootView,
            AppCompatButton submitButton,
            Guideline guideline,
            PasswordCustomInput passwordInput,
            ScrollView scrollView,
            ToolbarDefault toolbar,
            TextView titleText,
            TextView subtitleText
    ) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.guideline = guideline;
        this.passwordInput = passwordInput;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
