/*
 * On a go-premium event, shows a PremiumDialogFragment in the view's child fragment manager with
 * an empty tag, so the view must be attached. Body and button string ids are passed as arguments.
 */
package app.home

import android.os.Bundle
import app.ui.components.PremiumDialogFragment
import app.extensions.putChannelBlock
import com.evtadex.sister.HomeMonitorsContactsGoPremiumEvent
import com.evtadex.sister.R

internal class PremiumContactsEventHandler(
    private val presenter: HomePresenter
) : Function1<HomeMonitorsContactsGoPremiumEvent, Unit> {
    override fun invoke(event: HomeMonitorsContactsGoPremiumEvent) = with(presenter) {
        // The channel wrapping ShowDialogHandler is created first so it can be stored in the
        // dialog's arguments under "button_action".
        val buttonAction = createNonDialogChannel(ShowDialogHandler(presenter))
        PremiumDialogFragment().also {
            it.arguments = Bundle().apply {
                putInt("body_id", R.string.premium_contacts)
                putInt("button_id", R.string.premium_ad_button)
                putChannelBlock("button_action", buttonAction)
            }
        }.show(view!!.childFragmentManager, "")
    }
}
