package app.camera

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a locale change rebuilds the alarm shortcut with labels read again from the resources. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class LocaleChangeShortcutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun localeChangeRelabelsAlarmShortcut() {
        run.start(quietMillis = 2000)
        val stale = ShortcutInfoCompat.Builder(app, "startAlarm").setShortLabel("old label")
            .setIntent(Intent(Intent.ACTION_VIEW).setPackage(app.packageName)).build()
        ShortcutManagerCompat.setDynamicShortcuts(app, listOf(stale))
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        val label = app.getString(R.string.app_shortcut_start_emergency_alarm_short)
        assertTrue(run.idleUntil { ShortcutManagerCompat.getDynamicShortcuts(app).firstOrNull()?.shortLabel == label })
        assertEquals(listOf("startAlarm"), ShortcutManagerCompat.getDynamicShortcuts(app).map { it.id })
    }
}
