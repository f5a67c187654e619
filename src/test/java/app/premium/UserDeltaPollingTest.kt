package app.premium

import com.evtadex.sister.LoggedInSisterApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the logged-in start fetches the viewer's delta (premium flag, referral link, code, points) and saves it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoggedInSisterApplication::class)
class UserDeltaPollingTest {
    private val run = (RuntimeEnvironment.getApplication() as LoggedInSisterApplication).run

    @After
    fun tearDown() = run.stop()

    @Test
    fun deltaIsFetchedAndSaved() {
        run.start(quietMillis = 2000)
        assertTrue(run.idleUntil { run.store.referralLink != null })
        assertEquals("${run.backend.url}/r/${run.store.referralCode}", run.store.referralLink.toString())
        assertEquals(0, run.store.referralScore)
    }
}
