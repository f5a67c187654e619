/*
 * Collects a registration form's inputs into final fields set by the constructor: document id,
 * email, first and last name, password and phone, plus a submit button, scroll view and two title
 * texts. The constructor only assigns references. It neither finds views by id nor checks for
 * null, so a caller must build the layout first and pass each view in its slot. getRoot returns
 * the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.DocumentIdEditTextChecker;
import com.evtadex.sister.component.EmailEditTextChecker;
import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.PasswordCustomInput;
import com.evtadex.sister.component.PhoneEditTextChecker;
import com.evtadex.sister.component.ToolbarDefault;

public final class RegistrationFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final DocumentIdEditTextChecker documentIdInput;

    @NonNull
    public final EmailEditTextChecker emailInput;

    @NonNull
    public final NameEditTextChecker nameInput;

    @NonNull
    public final NameEditTextChecker lastNameInput;

    @NonNull
    public final PasswordCustomInput passwordInput;

    @NonNull
    public final PhoneEditTextChecker phoneInput;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * nameInput and lastNameInput are both NameEditTextChecker and adjacent, as are titleText and
     * subtitleText. Swapping either pair compiles and binds the wrong view, since arguments are
     * matched only by position.
     */
    public RegistrationFormBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull AppCompatButton submitButton,
                                   @NonNull DocumentIdEditTextChecker documentIdInput,
                                   @NonNull EmailEditTextChecker emailInput,
                                   @NonNull NameEditTextChecker nameInput,
                                   @NonNull NameEditTextChecker lastNameInput,
                                   @NonNull PasswordCustomInput passwordInput,
                                   @NonNull PhoneEditTextChecker phoneInput,
                                   @NonNull ScrollView scrollView,
                                   @NonNull ToolbarDefault toolbar,
                                   @NonNull TextView titleText,
                                   @NonNull TextView subtitleText,
                                   @NonNull View footer) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.documentIdInput = documentIdInput;
        this.emailInput = emailInput;
        this.nameInput = nameInput;
        this.lastNameInput = lastNameInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
