/*
 * Shows a monitored contact's name and avatar with two actions: request a call or end monitoring.
 * The contact comes from the fragment arguments under "arg_contact_selected" and is exposed to the
 * presenter as searchLocation. For a contact whose hasAppInstalled is true, a call request runs a
 * use case through the presenter. Other contacts, and ending monitoring, instead send an event
 * through the presenter's tracker.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.home.RequestCallPresenter
import app.home.RequestCallResultHandler
import app.image.bitmap.ResourceHelper
import app.ui.binding.ViewHomeMonitorsRequestCallBinding
import app.ui.contract.LocationSearchView
import app.domain.Logger2 as AppLogger
import app.model2.Contact as ServerContactInterface
import app.usecase.RequestContactCallCallback as RequestContactCallTask
import com.evtadex.sister.HomeMonitorsRequestCallEndContactMonitoring
import com.evtadex.sister.HomeMonitorsRequestCallSuccess
import com.evtadex.sister.R
import com.evtadex.sister.component.LetterAvatarView

class HomeMonitorsRequestCallViewImpl : BaseViewBindingFragment<ViewHomeMonitorsRequestCallBinding>(),
  LocationSearchView {

  override val title = "HomeMonitorsRequestCallViewImpl"

  /**
   * Read from the arguments on every access, and it throws if the key is missing.
   */
  override val searchLocation: ServerContactInterface
    get() = requireArguments().getSerializable("arg_contact_selected") as ServerContactInterface

  override val presenter by viewModels<RequestCallPresenter>()

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewHomeMonitorsRequestCallBinding = ViewHomeMonitorsRequestCallBinding.inflate(inflater, container, false)

  override fun onViewBound(view: View) {
    with(searchLocation) {
      // The title string takes the contact's name text as its format argument.
      binding.tvTitle.text = getString(R.string.select_contact_monitoring_action_title, name.text)
      binding.lavAvatar.text = name.text
      // The avatar is built from the contact's phones at the monitor item avatar size.
      LetterAvatarView.loadContactsAvatar(binding.lavAvatar, phones,
                                  ResourceHelper.getDimensionPixelSize2(R.dimen.monitor_item_avatar_size), null)
    }
    binding.tvName.text = searchLocation.name.text
  }

  override fun onBeforeStop() {
    binding.btnRequestCall.setOnClickListener {
      val callPresenter = presenter
      callPresenter.logger.logEvent(AppLogger.Event.REQUEST_CALL)
      // Only a true value takes this branch; false or null sends the success event instead.
      if ((callPresenter.view!! as LocationSearchView).searchLocation.hasAppInstalled == true) {
        // Registered contacts get the call request through the server
        val useCase = callPresenter.requestContactCallUseCase
        // Attaches the use case to the presenter before it runs, and the result then goes to
        // RequestCallResultHandler.
        callPresenter.attachUseCase(useCase)
        val serverContactId = (callPresenter.view!! as LocationSearchView).searchLocation.contactId
        val callback = RequestCallResultHandler(callPresenter)
        useCase.execute(callback, RequestContactCallTask(useCase, serverContactId))
      } else {
        val eventBus = callPresenter.tracker
        val success = HomeMonitorsRequestCallSuccess((callPresenter.view!! as LocationSearchView).searchLocation)
        val simpleName = HomeMonitorsRequestCallSuccess::class.java.simpleName
        // Events are sent keyed by their class's simple name, here
        // "HomeMonitorsRequestCallSuccess", with the contact as payload.
        eventBus.send(simpleName, success)
      }
    }
    binding.btnEndContactMonitoring.setOnClickListener {
      val callPresenter = presenter
      val eventBus = callPresenter.tracker
      // Ending monitoring makes no server call here; it only sends the event with the contact.
      val monitoring = HomeMonitorsRequestCallEndContactMonitoring((callPresenter.view!! as LocationSearchView).searchLocation)
      val simpleName = HomeMonitorsRequestCallEndContactMonitoring::class.java.simpleName
      eventBus.send(simpleName, monitoring)
    }
  }
}
