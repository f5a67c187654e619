/*
 * Edits a contact's phone number and sends it to the server through a SignInTask. The presenter
 * shows or hides the save button through setChecked and sets the title text through setProgress.
 * Save state is checked again on resume and after each edit of the field. On save, the typed
 * number is formatted first. Only a number that formats is written back into the field, triggers
 * the progress display and starts the task, and ChangeContactPhoneResultHandler receives the
 * result together with the contact.
 */
package app.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.usecase.SignInTask
import app.container.DependencyContainer
import app.ui.contract.PasswordView
import app.ui.screen.ChangeContactPhoneNavigator
import app.home.ChangeContactPhoneResultHandler
import app.util.formatPhoneNumber
import com.evtadex.sister.R
import com.evtadex.sister.component.NameEditTextChecker
import com.evtadex.sister.presenter.ChangeContactPhonePresenter

class ChangeContactPhoneView :
    BasePresenterFragment<ChangeContactPhonePresenter>(),
    PasswordView {
    lateinit var titleView: TextView
    lateinit var nameField: NameEditTextChecker
    lateinit var saveButton: Button

    /**
     * This is the typed phone number, even though the property is called description. The
     * presenter reads it back through view.description.
     */
    override val description: String
        get() = nameField.name

    override val layoutResId = R.layout.view_change_contact_phone

    override val title = "ChangeContactPhoneView"

    override fun onResume() {
        super.onResume()
        presenter.updateSaveState()
    }

    override fun setChecked(checked: Boolean) {
        saveButton.visibility = if (checked) View.VISIBLE else View.INVISIBLE
    }

    override fun setProgress(@StringRes res: Int) {
        titleView.setText(res)
    }

    override fun initViews(view: View) {
        titleView = view.findViewById<TextView>(R.id.tvTitle)!!
        nameField = view.findViewById<NameEditTextChecker>(R.id.netcPhone)!!
        saveButton = view.findViewById<Button>(R.id.btnSave)!!

        val scrollView = view.findViewById<ScrollView>(R.id.svContent)
    }

    /**
     * Unlike the email screen, this presenter also gets a sync client. The cast throws if the host
     * activity is not a ChangeContactPhoneNavigator.
     */
    override fun createPresenter(): ChangeContactPhonePresenter {
        val container = DependencyContainer.instance
        return ChangeContactPhonePresenter(
            this,
            activity as ChangeContactPhoneNavigator,
            container.contactStore(),
            container.serverContactService(),
            container.createSyncClient()
        )
    }

    override fun showDescription(value: String) {
        nameField.name = value
    }

    override fun loadData() {
        saveButton.setOnClickListener {
            // With no contact loaded, the tap is ignored.
            val contact = presenter.contact
            if (contact != null) {
                val phoneFormatter = presenter.phoneNumberHelper
                val phone = presenter.view.description
                var subscriber: MsisdnSubscriber? = null
                val formattedPhone = phoneFormatter.formatPhoneNumber(phone)
                // If formatPhoneNumber returns null, the tap ends silently: no progress is shown
                // and the field keeps what was typed.
                if (formattedPhone != null) {
                    // The field is replaced by the formatted number before the request starts, so
                    // it shows exactly what is sent.
                    presenter.view.showDescription(formattedPhone)
                    presenter.navigator.showProgress()
                    // only one of the two payloads is sent, depending on the navigator's mode
                    val account: MsisdnAccount?
                    if (!presenter.navigator.isSecondaryPhone) {
                        // In primary mode, SignInTask gets subscriber =
                        // MsisdnSubscriber(formatted) and account = null. In secondary mode the
                        // pair is reversed, because subscriber keeps its initial null.
                        subscriber = MsisdnSubscriber(formattedPhone)
                        account = null
                    } else {
                        account = MsisdnAccount(formattedPhone)
                    }
                    val service = presenter.updateServerContact
                    presenter.runUseCase(service)
                    val serverContactId = contact.contactId
                    val callback = ChangeContactPhoneResultHandler(contact, presenter)
                    service.execute(callback, SignInTask(service, serverContactId, account, subscriber))
                }
            }
        }
        // Every change to the field re-evaluates whether the save button is shown.
        nameField.setOnNameChangeListener { _, _ -> presenter.updateSaveState() }
    }
}
