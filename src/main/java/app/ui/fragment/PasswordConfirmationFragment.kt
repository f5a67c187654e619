/*
 * Shows a password entry screen whose title, description and button label come from the fragment
 * arguments, and passes the typed password to the presenter for checking. createBinding inflates
 * the layout and builds PasswordFormBinding, onViewBound fills in the texts, and onBeforeStop
 * wires the listeners. A submit tap runs ButtonClickListener index 0: if the input is complete, it
 * runs the presenter's verifyPasswordUseCase with the password read through the email property. A
 * tap on the password field runs index 1, which clears the field and shows the host's loading
 * state. Each edit and each resume calls presenter.savePassword.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import app.home.PasswordConfirmationPresenter
import app.home.PasswordResultCallback
import app.ui.binding.PasswordFormBinding
import app.ui.contract.SettingsView
import app.usecase.CheckPasswordTask
import app.util.getArgument
import app.util.scrollToBottom
import com.evtadex.sister.R
import com.evtadex.sister.component.PasswordCustomInput
import com.evtadex.sister.component.ToolbarDefault

@Suppress("OPT_IN_USAGE", "LocalVariableName")
class PasswordConfirmationFragment: BaseViewBindingFragment<PasswordFormBinding>(), SettingsView {

    private val screenName = "PasswordConfirmationView"

    private val viewModel: PasswordConfirmationPresenter by viewModels()

    override val title: String get() { return screenName }


    /**
     * Enabling is expressed through visibility rather than isEnabled: false makes the button
     * INVISIBLE, which keeps its layout space, and isLoggedIn reads this state back.
     */
    override fun setSubmitEnabled(isEnabled: Boolean) { binding.submitButton.visibility = if (!isEnabled) View.INVISIBLE else View.VISIBLE }

    /**
     * Reading returns the password typed into the input. Writing stores nothing; it passes the
     * value and this fragment to setResult on whatever getArgument returns for
     * "arg_button_action", and does nothing when the fragment has no arguments.
     */
    override var email: String
        get() { return binding.passwordInput.passwordCode }
        set(password) { arguments?.let { getArgument(it, "arg_button_action").setResult(this, password) } }

    /**
     * Implemented by clearing the password input with reset.
     */
    override fun hideKeyboard() { binding.passwordInput.reset() }

    /**
     * True whenever the submit button is not INVISIBLE, so it reflects the last setSubmitEnabled
     * call.
     */
    override fun isLoggedIn(): Boolean { return binding.submitButton.visibility != View.INVISIBLE }

    override val presenter: PasswordConfirmationPresenter get() = viewModel

    /**
     * Delegates to the input's isComplete; ButtonClickListener index 0 uses it to choose between
     * verifying and showing the generic error.
     */
    override fun isChecking(): Boolean { return binding.passwordInput.isComplete() }

    override fun onResume() {
        super.onResume()
        // Makes the same savePassword call that the value-change listener makes on each edit.
        presenter.savePassword()
    }

    /**
     * requireArguments throws IllegalStateException if the fragment has no arguments; a missing
     * key yields false.
     */
    override fun isValid(): Boolean { return requireArguments().getBoolean("arg_show_dialogs") }

    /**
     * Looks up each required child by id in a fixed order and throws NullPointerException naming
     * the first missing one, so a layout that lacks an id fails at inflation. The constructor
     * takes the views in a different order from the lookups: tvTitle is passed seventh and
     * tvDescription last.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PasswordFormBinding {
        val viewLocal1 = inflater.inflate(R.layout.view_password_confirmation, container, false)

        val btnStopLocal2 = viewLocal1.findViewById<AppCompatButton>(R.id.btnStop)

        if (btnStopLocal2 != null) {
            val gTopInsetLocal2 = viewLocal1.findViewById<Guideline>(R.id.gTopInset)
            if (gTopInsetLocal2 != null) {
                val pciPasswordLocal2 = viewLocal1.findViewById<PasswordCustomInput>(R.id.pciPassword)

                if (pciPasswordLocal2 != null) {
                    val svContentLocal2 = viewLocal1.findViewById<ScrollView>(R.id.svContent)

                    if (svContentLocal2 != null) {
                        val toolbarLocal3 = viewLocal1.findViewById<ToolbarDefault>(R.id.toolbar)
                        if (toolbarLocal3 != null) {
                            val tvDescriptionLocal4 = viewLocal1.findViewById<TextView>(R.id.tvDescription)
                            if (tvDescriptionLocal4 != null) {
                                val tvTitleLocal2 = viewLocal1.findViewById<TextView>(R.id.tvTitle)
                                // The cast requires view_password_confirmation to have a
                                // ConstraintLayout root; any other root throws ClassCastException.
                                return tvTitleLocal2?.let { PasswordFormBinding (
                                    viewLocal1 as ConstraintLayout,
                                    btnStopLocal2,
                                    gTopInsetLocal2,
                                    pciPasswordLocal2,
                                    svContentLocal2,
                                    toolbarLocal3,
                                    it,
                                    tvDescriptionLocal4
                                ) } ?: run {
                                    throw NullPointerException("Missing required view with ID: " + viewLocal1.resources.getResourceName(R.id.tvTitle))
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: " + viewLocal1.resources.getResourceName(R.id.tvDescription))
                            }
                        } else {
                          throw NullPointerException("Missing required view with ID: " + viewLocal1.resources.getResourceName(R.id.toolbar))
                        }
                    } else {
                      throw NullPointerException("Missing required view with ID: " + viewLocal1.resources.getResourceName(R.id.svContent))
                    }
                } else {
                  throw NullPointerException("Missing required view with ID: " + viewLocal1.resources.getResourceName(R.id.pciPassword))
                }
            } else {
              throw NullPointerException("Missing required view with ID: " + viewLocal1.resources.getResourceName(R.id.gTopInset))
            }
        } else {
          throw NullPointerException("Missing required view with ID: " + viewLocal1.resources.getResourceName(R.id.btnStop))
        }
    }

    /**
     * Hides the password characters first, then returns early when there are no arguments. Each
     * optional string replaces the layout's text only when its key is present, so a missing key
     * keeps the default text.
     */
    override fun onViewBound(view: View) {
        binding.passwordInput.setVisiblePassword(false)
        val sisterSettings = arguments ?: return

        val title = sisterSettings.getString("arg_title")
        if (title != null) {
            binding.titleText.text = title
        }

        val description = sisterSettings.getString("arg_description")
        if (description != null) {
            binding.subtitleText.text = description
        }

        val buttonText = sisterSettings.getString("arg_button_text")
        if (buttonText != null) {
            binding.submitButton.text = buttonText
        }
    }

    override fun onBeforeStop() {
        // Index 0 selects the submit branch of ButtonClickListener.
        binding.submitButton.setOnClickListener (ButtonClickListener(0, this))
        // On every value change the scroll view is moved to the bottom and savePassword is called.
        binding.passwordInput.setOnValueChangeListener { _, _ ->
            scrollToBottom(binding.scrollView)
            presenter.savePassword()
        }
        // Gaining focus scrolls to the bottom with 1000 passed as the second argument; losing
        // focus does nothing.
        binding.passwordInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) { scrollToBottom(binding.scrollView, 1000) }
        }
        // Index 1 makes a tap on the field clear it and show loading.
        binding.passwordInput.setOnClickListener (ButtonClickListener(1, this))
    }

    /**
     * Sets gTopInset's offset from its start edge to topInset pixels, which moves every view
     * constrained to that guideline.
     */
    override fun onSecondaryValueChanged(topInset: Int) {
      binding.guideline.setGuidelineBegin(topInset);
    }

    /**
     * A single listener class serves both click targets: index picks the branch, and owner gives
     * access to the presenter and binding.
     */
    class ButtonClickListener(val index: Int, val owner: PasswordConfirmationFragment): View.OnClickListener {

        override fun onClick(view: View?) {
            // Only indexes 0 and 1 are handled; any other index throws NullPointerException on
            // click.
            when (index) {
                0 -> {
                    val presenter1 = owner.presenter
                    // hideLoading runs before the completeness check, so it runs on both paths.
                    // host and view are force-unwrapped and throw NullPointerException if either
                    // is null.
                    presenter1.host!!.hideLoading()
                    if ((presenter1.view!! as SettingsView).isChecking()) {
                        val verifyPasswordUseCase = presenter1.verifyPasswordUseCase
                        // The use case is attached to the presenter before execute, and
                        // PasswordResultCallback receives the presenter, so the result is
                        // delivered to it.
                        presenter1.attachUseCase(verifyPasswordUseCase)
                        // Here email yields the password text, read through the view interface.
                        val password = (presenter1.view!! as SettingsView).email
                        verifyPasswordUseCase.execute(PasswordResultCallback(presenter1), CheckPasswordTask(verifyPasswordUseCase, password))
                        return
                    }

                    (presenter1.view!! as SettingsView).showErrorRes(R.string.error_generic)
                }
                1 -> {
                    val presenter2 = owner.presenter
                    val passwordField = owner.binding.passwordInput
                    // The field is cleared before showLoading is called on the host.
                    passwordField.reset()
                    presenter2.host!!.showLoading()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
