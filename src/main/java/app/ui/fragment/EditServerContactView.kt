/*
 * Shows one server contact, chosen by the "arg_server_contact_id" argument, and wires its buttons
 * to send mail, place calls, open change screens or confirm deletion. onViewBound gathers four
 * shield views into secondaryRows, and onBeforeStop then attaches click listeners and two
 * observers. One observer fills the rows from the network contact list, and the other shows or
 * hides the shields from presenter.uiState. Phone handling turns on uiState.isShowingPhoneShields:
 * the phone button sets it when a second or third number exists, and calling from a shield row
 * clears it. When a needed contact value is missing, a handler falls back to
 * presenter.view!!.showTitle(null).
 */
package app.ui.fragment

import android.content.ActivityNotFoundException
import androidx.viewbinding.ViewBinding
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.domain.Logger2
import app.model2.ServerContactId
import app.util.isValidEmail
import app.extensions.startCallActivity
import app.extensions.startChangeContactPhoneNavigator
import app.util.updatePaddingBottom
import app.ui.binding.ViewEditServerContactBinding
import app.ui.contract.SubtitleView
import app.ui.dialog.BottomDialog2
import app.image.bitmap.ResourceHelper
import app.home.PhoneShieldFragment
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.component.LetterAvatarView
import com.evtadex.sister.navigator.ChangeContactEmailNavigatorImpl
import java.util.ArrayList

class EditServerContactView : BaseViewBindingFragment<ViewBinding>(),
                              SubtitleView {

  /**
   * Also returned as the title.
   */
  private val viewTag = "EditServerContactViewImpl"

  override val presenter: PhoneShieldFragment by viewModels()

  /**
   * Holds the four shield views so they can be shown or hidden together, and so a click on any of
   * them can reset the UI state.
   */
  private val secondaryRows = ArrayList<View>(5)

  override val title: String get() = viewTag

  /**
   * Read from the arguments on every access; the cast throws if the argument is absent or of
   * another type.
   */
  override val subtitle: String
    get() = (requireArguments().getSerializable("arg_server_contact_id") as ServerContactId).value

  private fun getBinding() = binding as ViewEditServerContactBinding

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
    ViewEditServerContactBinding.inflate(inflater, container, false)

  override fun onViewBound(view: View) {
    // Cleared first so that binding a new view does not keep views from an earlier binding.
    secondaryRows.clear()
    with(getBinding()) {
      listOf(vPhoneShieldTop, vPhoneShieldBottom, vPhoneShieldOther, vPhoneShieldSecondary).onEach {
        secondaryRows.add(it)
      }
    }
  }

  /**
   * Needs onViewBound to have run first, otherwise the loop over secondaryRows below attaches no
   * listeners and the state observer toggles nothing.
   */
  override fun onBeforeStop() = with(getBinding()) {
    ibtnEmail.setOnClickListener {
      val email = presenter.selectedContact?.email
      // A mail client is started only for a non-null address that passes isValidEmail; anything
      // else goes to showTitle(null).
      if (email != null && isValidEmail(email)) {
        val context: Context = presenter.hostActivity
        val emailAddress = presenter.selectedContact!!.email
        try {
          val intent = Intent(Intent.ACTION_SENDTO)
          // The mailto: scheme with ACTION_SENDTO limits the chooser to email apps, and the
          // address is passed as a one-element array in EXTRA_EMAIL.
          intent.data = Uri.parse("mailto:")
          intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
          context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
          SisterApplication.getLogger().log(Logger2.Level.ERROR, "There are no email clients installed.", e, "SharingHelper")
          val message = ResourceHelper.getString(R.string.error_share_email)
          Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
      } else {
        presenter.view!!.showTitle(null)
      }
    }

    ibtnPhone.setOnClickListener {
      // With more than one phone number the shields are shown instead of calling right away
      val hasMorePhones = presenter.selectedContact?.secondaryPhone?.msisdn?.isNotEmpty() == true ||
          presenter.selectedContact?.otherPhone?.msisdn?.isNotEmpty() == true
      // For example, a secondary msisdn of "" and a null otherPhone give false, so the main number
      // is called at once.
      if (hasMorePhones) {
        val uiState = presenter.uiState
        // copy keeps the other flags; the `!!` requires uiState to already hold a value.
        uiState.value = uiState.value!!.copy(isShowingPhoneShields = true)
      } else {
        val mainPhone = presenter.selectedContact?.mainPhone
        if (mainPhone != null) {
          mainPhone.startCallActivity(presenter.hostActivity)
        } else {
          presenter.view!!.showTitle(null)
        }
      }
    }

    hmrEmail.setOnClickListener {
      val contactId = presenter.selectedContact?.contactId
      if (contactId != null) {
        val activity = presenter.hostActivity
        val intent = Intent(activity, ChangeContactEmailNavigatorImpl::class.java)
        intent.putExtra("contact_id", contactId)
        activity.startActivity(intent)
      } else {
        presenter.view!!.showTitle(null)
      }
    }

    hmrPhoneSecondary.setOnClickListener {
      // While the shields are shown, the row places a call; otherwise it opens the phone change
      // screen for the secondary slot.
      if (presenter.uiState.value!!.isShowingPhoneShields) {
        val secondaryPhone = presenter.selectedContact?.secondaryPhone
        if (secondaryPhone != null) {
          secondaryPhone.startCallActivity(presenter.hostActivity)
        } else {
          presenter.view!!.showTitle(null)
        }
        // The shields are closed after either branch, whether or not a call was started.
        val uiState = presenter.uiState
        uiState.value = uiState.value!!.copy(isShowingPhoneShields = false)
      } else {
        val contactId = presenter.selectedContact?.contactId
        if (contactId != null) {
          // true selects the secondary slot, while the other-phone row passes false.
          presenter.hostActivity.startChangeContactPhoneNavigator(contactId, true)
        } else {
          presenter.view!!.showTitle(null)
        }
      }
    }

    hmrPhoneOther.setOnClickListener {
      if (presenter.uiState.value!!.isShowingPhoneShields) {
        val otherPhone = presenter.selectedContact?.otherPhone
        if (otherPhone != null) {
          otherPhone.startCallActivity(presenter.hostActivity)
        } else {
          presenter.view!!.showTitle(null)
        }
        val uiState = presenter.uiState
        uiState.value = uiState.value!!.copy(isShowingPhoneShields = false)
      } else {
        val contactId = presenter.selectedContact?.contactId
        if (contactId != null) {
          presenter.hostActivity.startChangeContactPhoneNavigator(contactId, false)
        } else {
          presenter.view!!.showTitle(null)
        }
      }
    }

    btnDelete.setOnClickListener {
      val name = presenter.selectedContact?.name?.text
      if (name != null) {
        // Deletion only runs from the dialog's primary button, and the dialog closes after that
        // action.
        BottomDialog2(
          presenter.hostActivity,
          BottomDialog2.ButtonColorStyle.PINK,
          titleText = ResourceHelper.getFormattedString(R.string.contact_detail_delete_contact_format, name),
          primaryButtonResId = R.string.contact_detail_delete_now_button,
          onPrimaryClick = { presenter.deleteContact() },
          cancelable = true,
          dismissOnAction = true
        ).show()
      } else {
        presenter.view!!.showTitle(null)
      }
    }

    // A tap on any shield view closes the shield mode through presenter.resetUiState.
    secondaryRows.onEach { row ->
      row.setOnClickListener { presenter.resetUiState() }
    }

    // Each emission searches the whole list by id; if no contact matches, the fields keep their
    // previous text.
    observeState(stateHelper.network) { contacts ->
      val contactId = (requireArguments().getSerializable("arg_server_contact_id") as ServerContactId).value
      val contact = contacts.firstOrNull { it.contactId == contactId }
      getBinding().apply {
        if (contact != null){
          hmrName.setText(contact.name.text)

          lavAvatar.text = contact.name.text

          LetterAvatarView.loadContactsAvatar(lavAvatar, contact.phones, ResourceHelper.getDimensionPixelSize(R.dimen.edit_server_contact_btn_avatar_size), null)

          hmrPhoneMain.setText(contact.mainPhone.msisdn)

          // Missing secondary and other numbers show hint strings instead of empty text.
          hmrPhoneSecondary.setText(contact.secondaryPhone?.msisdn ?: getString(R.string.contact_detail_second_phone_empty_hint))

          hmrPhoneOther.setText(contact.otherPhone?.msisdn ?: getString(R.string.contact_detail_third_phone_empty_hint))

          // An empty email string counts as missing and shows the hint.
          hmrEmail.setText(if (contact.email.isNotEmpty()) contact.email else getString(R.string.contact_detail_email_empty_hint))
        }
      }
    }

    presenter.uiState.observe(viewLifecycleOwner) { uiState ->
      val binding = getBinding()
      if (uiState.isShowingPhoneShields){
        // The main phone row is clickable only while the shields are shown; otherwise its listener
        // is removed.
        binding.hmrPhoneMain.setOnClickListener(SubmitConfirmAction(this@EditServerContactView, uiState))
      } else {
        binding.hmrPhoneMain.setOnClickListener(null as (() -> Unit)?)
      }
      binding.ibtnEmail.visibility = if (uiState.isEmailValid) View.VISIBLE else View.GONE
      if (uiState.isShowingPhoneShields){
        // All four views are made visible first, then the secondary and other shields are narrowed
        // by their own flags.
        secondaryRows.onEach { it.visibility = View.VISIBLE }
        binding.vPhoneShieldSecondary.visibility = if (uiState.isPhoneSecondaryShielded) View.VISIBLE else View.GONE
        binding.vPhoneShieldOther.visibility = if (uiState.isPhoneOtherShielded) View.VISIBLE else View.GONE
      } else {
        secondaryRows.onEach { it.visibility = View.GONE }
      }
    }
  }

  override fun onPrimaryValueChanged(value: Int) {
    val scrollView = getBinding().nsvContent
    // The primary value becomes the bottom padding of the scroll view, while the secondary value
    // sets the top spacer's minimum height.
    scrollView.updatePaddingBottom(value)
  }

  override fun onSecondaryValueChanged(value: Int) {
    val spacer = getBinding().sTopInset
    spacer.minimumHeight = value
  }
}
