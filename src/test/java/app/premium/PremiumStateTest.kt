package app.premium

import android.os.Looper
import app.container.DependencyContainer
import com.evtadex.sister.DidEnterBackgroundEvent
import com.evtadex.sister.LoggedInSisterApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration
import java.util.concurrent.Executor

/** the premium state is fetched at the logged-in start, saved, rechecked hourly and paused in the background. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoggedInSisterApplication::class)
class PremiumStateTest {
    private val run = (RuntimeEnvironment.getApplication() as LoggedInSisterApplication).run

    @After
    fun tearDown() = run.stop()

    @Test
    fun premiumIsFetchedSavedAndRecheckedHourly() {
        val expiration = System.currentTimeMillis() / 1000 + 30 * 86400
        run.backend.setPremium("ana@example.com", expiration)
        run.start(quietMillis = 2000)
        assertTrue(run.idleUntil { run.store.lastKnownPremium })
        assertEquals(expiration * 1000, run.store.lastKnownExpiration)

        // The subscription ends on the server: the hourly recheck saves it.
        run.backend.setPremium("ana@example.com", null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        assertTrue(run.idleUntil { !run.store.lastKnownPremium })

        // In the background the checks pause: a new subscription is not seen an hour later.
        run.backend.setPremium("ana@example.com", expiration)
        // The bus hands background callbacks to the background executor: run them at once, so the pause is done.
        val background = DependencyContainer.mainThread.backgroundExecutor
        DependencyContainer.mainThread.backgroundExecutor = Executor { it.run() }
        DependencyContainer.eventBus.send(DidEnterBackgroundEvent::class.java.simpleName, DidEnterBackgroundEvent(0L))
        DependencyContainer.mainThread.backgroundExecutor = background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        assertFalse(run.idleUntil(2000) { run.store.lastKnownPremium })
    }
}
