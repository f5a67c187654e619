package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.evtadex.sister.R
import com.evtadex.sister.databinding.ViewForgotPasswordBinding
import com.evtadex.sister.databinding.ViewMonitoringDurationBinding
import com.evtadex.sister.databinding.ViewRegisterBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Every screen's layout inflates with the app theme: through its binding, which must find each
 * view it holds, or, for a layout whose views the code looks up itself, straight from its id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutInflationTest {

    private val bindings: List<(LayoutInflater, ViewGroup) -> ViewBinding> = listOf(
        { i, p -> HomeUserMonitoringsSomeBinding.inflate(i, p, false) },
        { i, p -> ItemTutorialPageBinding.inflate(i, p, false) },
        { i, p -> MapScreenBinding.inflate(i, p, false) },
        { i, p -> SettingsSheetBinding.inflate(i, p, false) },
        { i, p -> ViewContactsFullScreenBinding.inflate(i, p, false) },
        { i, p -> ViewDebugOptionsBinding.inflate(i, p, false) },
        { i, p -> ViewForgotPasswordBinding.inflate(i, p, false) },
        { i, p -> ViewHomeBinding.inflate(i, p, false) },
        { i, p -> ViewHomeMonitorsNoneBinding.inflate(i, p, false) },
        { i, p -> ViewMonitoringDurationBinding.inflate(i, p, false) },
        { i, p -> ViewMonitoringOptionsBinding.inflate(i, p, false) },
        { i, p -> ViewRegisterBinding.inflate(i, p, false) },
        { i, p -> ViewSubscriptionsInfoBinding.inflate(i, p, false) },
        { i, p -> ViewSubscriptionsSelectionBinding.inflate(i, p, false) },
        { i, p -> ViewTutorialFakeContactsBinding.inflate(i, p, false) },
    )

    private val layouts = listOf(
        R.layout.big_navigation_button, R.layout.component_five_star_feedback,
        R.layout.dialog_bottom_go_premium_diamond, R.layout.dialog_deny_unselecting_all_active_monitors,
        R.layout.dialog_device_id_disabled, R.layout.dialog_modal, R.layout.dialog_phone_verification_problems,
        R.layout.dialog_remove_place_confirmation, R.layout.dialog_whatsapp_or_sms, R.layout.document_id_checker,
        R.layout.email_checker, R.layout.emergency_alarm_widget, R.layout.horizontal_menu_row, R.layout.item_address,
        R.layout.item_contact_add, R.layout.item_contact_address_book_header, R.layout.item_country_selector,
        R.layout.loading_dialog, R.layout.map_address_bubble_white_with_self, R.layout.map_info_window_generic,
        R.layout.map_info_window_police_station, R.layout.map_text_bubble_white,
        R.layout.map_text_bubble_white_with_self, R.layout.monitoring_widget, R.layout.name_checker,
        R.layout.navigator_single_view, R.layout.page_walkthrough_template,
        R.layout.subscription_menu_row, R.layout.vertical_menu_row,
        R.layout.view_country_selector, R.layout.view_emergency_advertisement, R.layout.view_home_monitors_contacts,
        R.layout.view_home_user_monitorings_none, R.layout.view_pager_navigation_fragment,
        R.layout.view_risk_statistics, R.layout.view_splash, R.layout.view_tab_contacts, R.layout.view_tab_menu,
        R.layout.view_tab_places,
    )

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        // An activity, so that the map fragment a layout names can be added.
        val context = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.create().get()
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        for (inflate in bindings) {
            val binding = inflate(inflater, parent)
            for (field in binding.javaClass.fields) {
                assertNotNull("${binding.javaClass.simpleName}.${field.name}", field.get(binding))
            }
        }
        for (layout in layouts) {
            assertNotNull(context.resources.getResourceEntryName(layout), inflater.inflate(layout, parent, false))
        }
    }
}
