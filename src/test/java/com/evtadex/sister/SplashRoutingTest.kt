package com.evtadex.sister

import android.telephony.TelephonyManager
import app.extensions.readPhonePrefixCountries
import app.model2.PhonePrefixCountries
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a logged-out start gets the countries from the server with the SIM's country chosen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class SplashRoutingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun loggedOutStartOffersTheSimCountry() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("mx")
        val welcome = run.start(quietMillis = 2000)
        val countries = PhonePrefixCountries.readPhonePrefixCountries(welcome.intent)!!
        assertEquals("MX", countries.default.id)
        assertEquals("52", countries.default.code)
        assertEquals(true, countries.countries.size > 200)
    }
}
