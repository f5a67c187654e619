package app.ui.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.component.VerticalMenuRow
import com.evtadex.sister.navigator.WalkthroughNavigatorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the information menu's rows show their words; they share the app, open the FAQ page in the tab and replay the walkthrough. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class InformationMenuTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun menuRowsShareOpenPagesAndReplayWalkthrough() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.store.setTutorialSeen(true)
        val main = run.start(quietMillis = 2000) as FragmentActivity
        main.findViewById<View>(R.id.ivLeft)!!.performClick()
        run.waitFor { main.findViewById<View>(R.id.btnSister) }.performClick()
        val rows = listOf(R.id.mrShareSister, R.id.mrFeedback, R.id.mrTermsAndConditions, R.id.mrGoToWalk, R.id.mrHowDoesSisterWork,
            R.id.mrFrequentlyAskedQuestions, R.id.mrTipsAndHelp, R.id.mrPartnersAndCollabs, R.id.mrNearbyPoliceStation)
        run.waitFor { main.findViewById<View>(R.id.mrShareSister) }
        assertEquals(main.getString(R.string.share_sister), main.findViewById<VerticalMenuRow>(R.id.mrShareSister)!!.text)
        assertTrue(rows.all { !main.findViewById<VerticalMenuRow>(it)!!.text.isNullOrBlank() })
        tap(main.findViewById<View>(R.id.mrShareSister)!!)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        tap(main.findViewById<View>(R.id.mrGoToWalk)!!)
        assertEquals(WalkthroughNavigatorImpl::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        tap(main.findViewById<View>(R.id.mrFrequentlyAskedQuestions)!!)
        run.waitFor { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it is WebVisorFragment } }
    }

    /** A tap on a menu row lands on the row's container. */
    private fun tap(row: View) = row.findViewById<View>(R.id.llMenuContainer)!!.performClick()
}
