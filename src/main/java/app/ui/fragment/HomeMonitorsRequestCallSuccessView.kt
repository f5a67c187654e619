/*
 * Shows a confirmation screen after a call was requested for a contact, built from the contact
 * passed in the fragment's arguments. createBinding inflates the layout by hand, looks up five
 * required views and wraps them in an AvatarScreenBinding, throwing at once if any view is absent.
 * onViewBound reads the contact and fills the title, avatar and subtitle from its name and phones.
 * onBeforeStop attaches the close button's listener, which reports a tracking event through the
 * CallOptionsPresenter obtained from viewModels.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.home.CallOptionsPresenter
import app.home.ViewModelPresenter
import app.image.bitmap.ResourceHelper
import app.model2.Contact
import app.ui.binding.AvatarScreenBinding
import app.ui.contract.LocationSearchView
import com.evtadex.sister.HomeMonitorsRequestCallBackToMap
import com.evtadex.sister.R
import com.evtadex.sister.component.LetterAvatarView

class HomeMonitorsRequestCallSuccessView :
    BaseViewBindingFragment<ViewBinding>(),
    LocationSearchView {

    override val title: String = "HomeMonitorsRequestCallSuccessViewImpl"

    /**
     * The contact is read from the fragment arguments on every access, so requireArguments throws
     * if no arguments were set, and the cast throws if nothing or another type is stored under
     * "arg_contact_selected".
     */
    override val searchLocation: Contact get() {
        return requireArguments().getSerializable("arg_contact_selected") as Contact
    }

    /**
     * The presenter is created lazily by viewModels as a CallOptionsPresenter but is typed as
     * ViewModelPresenter, so code that needs its tracker must cast it back.
     */
    override val presenter: ViewModelPresenter<*, *> by viewModels<CallOptionsPresenter>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // The root is inflated without attaching it, and it must be a NestedScrollView or the cast
        // when building the binding throws ClassCastException.
        val rootView = inflater.inflate(
            R.layout.view_home_monitors_request_call_success,
            container,
            false
        )
        // Each lookup fails fast with the resource name of the missing id rather than passing a
        // null into the binding.
        val btnBackToTheMap = rootView.findViewById<AppCompatButton>(R.id.btnBackToTheMap)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.btnBackToTheMap)}")
        val ivCheck = rootView.findViewById<AppCompatImageView>(R.id.ivCheck)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.ivCheck)}")
        val lavAvatar = rootView.findViewById<LetterAvatarView>(R.id.lavAvatar)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.lavAvatar)}")
        val tvName = rootView.findViewById<TextView>(R.id.tvName)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.tvName)}")
        val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.tvTitle)}")
        return AvatarScreenBinding(
            rootView as NestedScrollView,
            btnBackToTheMap,
            ivCheck,
            lavAvatar,
            tvName,
            tvTitle
        )
    }

    override fun onViewBound(view: View) {
        // The contact is read into a local once, so the arguments are deserialized once here
        // instead of for each of its three uses.
        val location = searchLocation
        val binding = (binding as AvatarScreenBinding)
        // The contact's name text fills the placeholder of the success string, and the same text
        // is reused for the avatar letters and the subtitle.
        binding.titleText.text = getString(
            R.string.select_contact_monitoring_action_request_call_success,
            location.name.text
        )
        binding.avatarView.text = location.name.text
        LetterAvatarView.loadContactsAvatar(binding.avatarView,
            location.phones,
            ResourceHelper.getDimensionPixelSize2(R.dimen.monitor_item_avatar_size), null
        )
        binding.subtitleText.text = location.name.text
    }

    override fun onBeforeStop() {
        val binding = (binding as AvatarScreenBinding)
        // The listener only sends an event keyed by the HomeMonitorsRequestCallBackToMap class
        // name, and it is not attached until onBeforeStop runs.
        binding.closeButton.setOnClickListener {
            (presenter as CallOptionsPresenter).tracker.send(
                HomeMonitorsRequestCallBackToMap::class.java.simpleName,
                HomeMonitorsRequestCallBackToMap()
            )
        }
    }
}
