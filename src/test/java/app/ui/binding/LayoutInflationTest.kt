package app.ui.binding

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.evtadex.sister.R
import com.evtadex.sister.databinding.ViewForgotPasswordBinding
import com.evtadex.sister.databinding.ViewMonitoringDurationBinding
import com.evtadex.sister.databinding.ViewRegisterBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Every layout the app ships inflates with the app theme, and each binding finds every view it holds;
 * laid out at the start's screen size, no two views a user taps overlap and no shown word or control has no size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = com.evtadex.sister.HostedSisterApplication::class)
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

    /** The views a user taps in [view]'s tree that are shown, with their rectangles in the screen's coordinates. */
    private fun tapped(view: View, into: MutableList<Pair<View, Rect>>) {
        if (view.visibility != View.VISIBLE) return
        if ((view.isClickable || view is EditText) && view.width > 0 && view.height > 0) {
            val at = IntArray(2).also(view::getLocationInWindow)
            into += view to Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) tapped(view.getChildAt(i), into)
    }

    @Test
    fun noTwoTappedViewsOverlapOnScreen() {
        val overlaps = mutableListOf<String>()
        eachLayoutOnScreen { name, screen ->
            val views = mutableListOf<Pair<View, Rect>>().also { tapped(screen, it) }
            for ((i, a) in views.withIndex()) for (b in views.drop(i + 1)) {
                if (Rect.intersects(a.second, b.second) && !a.first.isAncestorOf(b.first)) {
                    overlaps += "$name: ${a.first.idName()} ${a.second} / ${b.first.idName()} ${b.second}"
                }
            }
        }
        assertEquals("", overlaps.joinToString("\n"))
    }

    /** A shown word or control laid out with no width or no height can't be read or tapped. */
    @Test
    fun noShownWordOrControlHasNoSize() {
        val empty = mutableListOf<String>()
        fun visit(name: String, view: View) {
            if (view.visibility != View.VISIBLE) return
            val word = view is TextView && !view.text.isNullOrEmpty()
            if ((word || view.hasOnClickListeners()) && (view.width == 0 || view.height == 0)) {
                empty += "$name: ${view.idName()} ${view.width}x${view.height}"
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(name, view.getChildAt(i))
        }
        eachLayoutOnScreen { name, screen -> visit(name, screen) }
        assertEquals("", empty.joinToString("\n"))
    }

    /** Lays each layout the app ships (but the <merge> ones) out alone on the screen at the start's size. */
    private fun eachLayoutOnScreen(check: (String, FrameLayout) -> Unit) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val screen = activity.findViewById<FrameLayout>(android.R.id.content)!!
        for (name in File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()) {
            if (File("src/main/res/layout/$name.xml").readText().contains("<merge")) continue
            screen.removeAllViews()
            LayoutInflater.from(activity).inflate(layoutId(activity, name), screen, true)
            val (width, height) = activity.resources.displayMetrics.run { widthPixels to heightPixels }
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            screen.layout(0, 0, width, height)
            check(name, screen)
        }
    }

    private fun layoutId(activity: FragmentActivity, name: String) = activity.resources.getIdentifier(name, "layout", activity.packageName)

    private fun View.isAncestorOf(other: View): Boolean = generateSequence(other.parent) { it.parent }.any { it === this }

    private fun View.idName(): String = if (id == View.NO_ID) javaClass.simpleName else resources.getResourceEntryName(id)
}
