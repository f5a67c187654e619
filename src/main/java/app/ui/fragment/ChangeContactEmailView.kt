/*
 * Edits a contact's email address and saves it to the server. The presenter gets the host activity
 * as its navigator. It reads the field through text and shows or hides the save button through
 * setVisible. Save state is checked again on resume and on every edit of the email. Tapping save
 * shows progress and runs UpdateServerContactTask with the contact's id and the current text, and
 * ChangeContactEmailResultHandler receives the outcome.
 */
package app.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ScrollView
import app.usecase.UpdateServerContactTask
import app.container.DependencyContainer
import app.ui.contract.EditView
import app.ui.screen.ChangeContactEmailNavigator
import app.home.ChangeContactEmailResultHandler
import com.evtadex.sister.R
import com.evtadex.sister.component.EmailEditTextChecker
import com.evtadex.sister.presenter.ChangeContactEmailPresenter

class ChangeContactEmailView :
    BasePresenterFragment<ChangeContactEmailPresenter>(),
    EditView {

    /**
     * A null email reads as an empty string, so the presenter never gets null from text.
     */
    override val text: String
        get() = emailEditText.email ?: ""

    override val layoutResId: Int =
        R.layout.view_change_contact_email

    override val title: String =
        "ChangeContactEmailView"

    lateinit var emailEditText: EmailEditTextChecker
    lateinit var saveButton: Button

    /**
     * Checks save state again whenever the screen returns, so the button matches the field's
     * current content.
     */
    override fun onResume() {
        super.onResume()
        presenter.updateSaveState()
    }

    /**
     * The cast throws if the host activity does not implement ChangeContactEmailNavigator.
     */
    override fun createPresenter(): ChangeContactEmailPresenter {
        val container = DependencyContainer.instance
        return ChangeContactEmailPresenter(
            this,
            activity as ChangeContactEmailNavigator,
            container.contactStore(),
            container.serverContactService()
        )
    }

    override fun setVisible(visible: Boolean) {
        saveButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setHint(hint: String) {
        // Despite the method name, this writes the value into the email field itself rather than
        // setting a hint.
        emailEditText.email = hint
    }

    override fun initViews(view: View) {
        emailEditText = view.findViewById<EmailEditTextChecker>(R.id.eetcEmail)!!
        saveButton = view.findViewById<Button>(R.id.btnSave)!!

        val scrollView = view.findViewById<ScrollView>(R.id.svContent)
    }

    override fun loadData() {
        saveButton.setOnClickListener {
            val contact = presenter.contact
            // With no contact loaded, the tap does nothing: no progress is shown and no request is
            // made.
            if (contact != null) {
                presenter.navigator.showProgress()
                val service = presenter.updateServerContact
                presenter.runUseCase(service)
                val serverContactId = contact.contactId
                // The email is read from the field when the button is tapped, not when the
                // listener was set.
                val email = presenter.view.text
                val callback = ChangeContactEmailResultHandler(presenter)
                service.execute(callback, UpdateServerContactTask(service, serverContactId, email))
            }
        }

        emailEditText.setOnEmailChangeListener { _, _ -> presenter.updateSaveState() }
    }
}
