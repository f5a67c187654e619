/*
 * Holds a verification screen's submit button, code input, password input, scroll view and three
 * texts in final fields assigned by the constructor, and getRoot returns the outer
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.FirebaseCodeCustomInput;
import com.evtadex.sister.component.PasswordCustomInput;
import com.evtadex.sister.component.ToolbarDefault;

public final class VerificationCodeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton submitButton;

    /**
     * codeInput and passwordInput are kept as passed, and this class does not read their values.
     */
    @NonNull
    public final FirebaseCodeCustomInput codeInput;

    @NonNull
    public final PasswordCustomInput passwordInput;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    /**
     * The inner contentLayout sits between codeInput and passwordInput and shares rootView's type.
     * If the outer and inner layouts are swapped at the call site, the code compiles and getRoot
     * returns the inner one. The three trailing TextViews map in order to titleText, subtitleText
     * and footerText, and no argument is null-checked.
     */
    public VerificationCodeBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull AppCompatButton submitButton,
                                   @NonNull FirebaseCodeCustomInput codeInput,
                                   @NonNull ConstraintLayout contentLayout,
                                   @NonNull PasswordCustomInput passwordInput,
                                   @NonNull ScrollView scrollView,
                                   @NonNull ToolbarDefault toolbar,
                                   @NonNull TextView titleText,
                                   @NonNull TextView subtitleText,
                                   @NonNull TextView footerText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
