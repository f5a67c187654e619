package com.evtadex.sister

import android.os.Looper
import android.view.View
import app.ui.components.PremiumDialogFragment
import app.ui.fragment.MonitoringOptionsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** C18/C19 for a free user: the security map mode and the risk figures each open the premium offer instead. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class PremiumGatesTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun freeUserGetsThePremiumOffer() {
        run.logInNewAccount("fay@example.com", "secret123", "600000016", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        main.findViewById<View>(R.id.btnAddTest)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = (findFragment(main, "MonitoringOptionsFragment") as MonitoringOptionsFragment)
        for ((row, body) in listOf(R.id.clTypeSecurity to R.string.premium_heatmaps_ad_message,
                R.id.clBigDataOption to R.string.premium_risk_statistics_ad_message)) {
            options.requireView().findViewById<View>(row)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val offer = options.childFragmentManager.fragments.filterIsInstance<PremiumDialogFragment>().last()
            assertEquals(body, offer.requireArguments().getInt("body_id"))
            offer.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
