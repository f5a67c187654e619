package app.ui.fragment

import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the menu tab lists the trusted contacts from the server; a tap opens the contact's detail. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class TrustedContactsListTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun contactsTabListsServerContactsAndOpensOne() {
        run.openContactDetail("Bea Ruiz", "+34600000002")
    }
}
