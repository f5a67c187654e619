/*
 * A tab screen that pages between contacts, places and sister fragments in a ViewPager2, using
 * three buttons and a tab strip. createBinding builds a PagerButtonsBinding by hand from the
 * inflated layout. The RootTabFragment view model serves as presenter. onViewBound installs the
 * page adapter and turns off swiping, so pages change only through openSource. The buttons call
 * presenter.setTab once onBeforeStop has attached their listeners. onDestroyView detaches the
 * adapter before the base class tears down the view.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.home.RootTabFragment
import app.image.bitmap.ResourceHelper
import app.ui.binding.PagerButtonsBinding
import app.ui.contract.ContactSourceView
import app.ui.contract.ContactSourceView.ContactSource
import com.evtadex.sister.R
import java.security.InvalidParameterException

class TabMenuView: BaseViewBindingFragment<ViewBinding>(), ContactSourceView {
    override val title = "TabMenuViewImpl"
    /**
     * viewModels is lazy, so the RootTabFragment instance is resolved on the first read of
     * presenter.
     */
    private val viewModel = viewModels<RootTabFragment>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.view_tab_menu, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.btnContacts
        // The lookups are nested so each check runs only if the views before it were found. For
        // example, if btnSister is absent, missingId still holds R.id.btnSister and the exception
        // names that resource.
        val contactsButton = view.findViewById<AppCompatButton>(R.id.btnContacts)
        if (contactsButton != null) {
            missingId = R.id.btnPlaces
            val placesButton = view.findViewById<AppCompatButton>(R.id.btnPlaces)
            if (placesButton != null) {
                missingId = R.id.btnSister
                val sisterButton = view.findViewById<AppCompatButton>(R.id.btnSister)
                if (sisterButton != null) {
                    // The layout root must be a ConstraintLayout, or this cast throws
                    // ClassCastException. It is passed twice to the binding.
                    val root = view as ConstraintLayout
                    missingId = R.id.llTabs
                    val tabsLayout = view.findViewById<LinearLayout>(R.id.llTabs)
                    if (tabsLayout != null) {
                        missingId = R.id.vDimFragmentTransition
                        val dimView = view.findViewById<View>(R.id.vDimFragmentTransition)
                        if (dimView != null) {
                            missingId = R.id.vpTabContent
                            val pager = view.findViewById<ViewPager2>(R.id.vpTabContent)
                            if (pager != null) {
                                return PagerButtonsBinding(root, contactsButton, placesButton, sisterButton, root,
                                    tabsLayout, dimView, pager)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override val presenter: RootTabFragment get() = viewModel.value

    companion object {
        const val defaultPosition = 0
    }

    override fun onSecondaryValueChanged(topMargin: Int) {
        // The params object is written back through the layoutParams setter, because changing
        // topMargin alone would not make the view lay itself out again.
        val params = (binding!! as PagerButtonsBinding).tabsLayout.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = topMargin
        (binding!! as PagerButtonsBinding).tabsLayout.layoutParams = params
    }

    override fun openSource(value: ContactSource) {
        (binding!! as PagerButtonsBinding).apply {
            // The ordinal is used as the page index, so the ContactSource order must match the
            // adapter positions: 0 contacts, 1 places, 2 sister.
            pager.currentItem = value.ordinal
            // All buttons are enabled first, so after the when exactly the selected tab's button
            // is disabled.
            firstButton.isEnabled = true
            secondButton.isEnabled = true
            thirdButton.isEnabled = true
            when (value) {
                ContactSource.CONTACTS -> firstButton.isEnabled = false
                ContactSource.PLACES -> secondButton.isEnabled = false
                ContactSource.SISTER -> thirdButton.isEnabled = false
            }
            pager.setCurrentItem(value.ordinal, false)
            // Only the SISTER tab gets the profile background; the other tabs use the app
            // background.
            rootView.setBackgroundColor(when (value) {
                ContactSource.SISTER -> ResourceHelper.getColor2(R.color.my_profile_background)
                else -> ResourceHelper.getColor2(R.color.app_background)
            })
        }
    }

    override fun onViewBound(view: View) {
        (binding!! as PagerButtonsBinding).pager.adapter = FragmentBuilderAdapter(childFragmentManager, (this as Fragment).lifecycle, 3) {
            return@FragmentBuilderAdapter when (it) {
                0 -> TabContactsFragment()
                1 -> PlacesTabFragment()
                2 -> SisterTabFragment()
                else -> throw InvalidParameterException("bad position $it")
            }
        }
        (binding!! as PagerButtonsBinding).pager.isUserInputEnabled = false
    }

    override fun onBeforeStop() {
        (binding!! as PagerButtonsBinding).apply {
            // Clicks only ask the presenter to set the tab; the pager itself changes through
            // openSource.
            firstButton.setOnClickListener {
                presenter.setTab(ContactSource.CONTACTS)
            }
            secondButton.setOnClickListener {
                presenter.setTab(ContactSource.PLACES)
            }
            thirdButton.setOnClickListener {
                presenter.setTab(ContactSource.SISTER)
            }
        }
    }

    override fun onDestroyView() {
        // The pager's adapter is cleared before super.onDestroyView, while the binding is still
        // read here.
        presenter.logger.log("TabMenuViewImpl", "onDestroyView for $this")
        (binding!! as PagerButtonsBinding).pager.adapter = null
        super.onDestroyView()
    }

}
