package com.evtadex.sister

import android.view.View
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** from the welcome screen's terms link, the terms and the privacy policy load in the in-app browser. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class TermsAndPrivacyTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun termsAndPrivacyOpenInTheBrowser() {
        val welcome = run.start(quietMillis = 2000)
        welcome.findViewById<View>(R.id.tvTermsAndConditions)!!.performClick()
        val terms = run.follow()
        terms.findViewById<View>(R.id.bnbPrivacy)!!.performClick()
        val privacy = run.follow()
        assertEquals(welcome.getString(R.string.url_privacy), shadowOf(privacy.findViewById<WebView>(R.id.wvBrowser)!!).lastLoadedUrl)
        terms.findViewById<View>(R.id.bnbLicences)!!.performClick()
        val licences = run.follow()
        assertEquals(welcome.getString(R.string.url_terms_and_conditions), shadowOf(licences.findViewById<WebView>(R.id.wvBrowser)!!).lastLoadedUrl)
    }
}
