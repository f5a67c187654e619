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
import java.io.File

/**
 * Every layout the app ships inflates with the app theme, and each binding finds every view it holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.evtadex.sister.HostedSisterApplication::class)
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
        // Every layout the app ships; a <merge> one inflates into its parent.
        for (name in File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }) {
            val layout = context.resources.getIdentifier(name, "layout", context.packageName)
            val merge = File("src/main/res/layout/$name.xml").readText().contains("<merge")
            assertNotNull(name, inflater.inflate(layout, FrameLayout(context), merge))
        }
    }
}
