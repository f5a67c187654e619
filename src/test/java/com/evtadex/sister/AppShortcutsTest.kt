package com.evtadex.sister

import androidx.core.content.pm.ShortcutManagerCompat
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the "start alarm" app shortcut starts the alarm, and then the shortcut offered is "stop alarm". */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class AppShortcutsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun startAlarmShortcutStartsAlarmAndOffersStop() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.store.setTutorialSeen(true)
        run.grantPermissions()
        run.start(quietMillis = 2000)
        val shortcut = run.waitFor { ShortcutManagerCompat.getDynamicShortcuts(app).singleOrNull() }
        assertEquals("startAlarm", shortcut.id)
        run.newIntent(shortcut.intent)
        run.waitFor { run.query("alerts:GetAlerts", JSONObject()).getJSONArray("alerts").takeIf { it.length() == 1 } }
        run.waitFor { ShortcutManagerCompat.getDynamicShortcuts(app).singleOrNull()?.takeIf { it.id == "stopAlarm" } }
    }
}
