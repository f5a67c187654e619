package com.evtadex.sister

import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import app.ui.dialog.BatteryOptimizationDialog
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** the map asks for the missing permissions, and warns when battery saving turns on. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class DeviceChecksTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun mapAsksForPermissionsAndWarnsOfBatterySaving() {
        run.logInNewAccount("ida@example.com", "secret123", "600000020", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        assertNotNull(findFragment(main, "PermissionsDialogFragment"))
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        app.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is BatteryOptimizationDialog)
    }
}
