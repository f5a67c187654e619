package com.evtadex.sister

import android.os.Looper
import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog

/**
 * for a free user: the security map mode and the risk figures each open the premium offer instead; the
 * map's "Go premium" opens the offer to invite friends or subscribe.
 */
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

    @Test
    fun mapGoPremiumOffersInviteOrSubscribe() {
        run.logInNewAccount("gia@example.com", "secret123", "600000017", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        val goPremium = run.waitFor { main.findViewById<TextView>(R.id.tvGoPremium)!!.takeIf { it.isShown && it.width > 0 && it.height > 0 } }
        assertEquals(main.getString(R.string.premium_ad_button), goPremium.text.toString())
        goPremium.performClick()
        val sheet = run.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<TextView>(R.id.btnSecondary)?.takeIf { it.isShown } }.rootView
        assertEquals(main.getString(R.string.go_premium_dialog_button_invite), sheet.findViewById<TextView>(R.id.btnPrimary)!!.text.toString())
        assertEquals(main.getString(R.string.go_premium_dialog_button_subscribe), sheet.findViewById<TextView>(R.id.btnSecondary)!!.text.toString())
        sheet.findViewById<View>(R.id.btnSecondary)!!.performClick()
        run.waitFor { findFragment(main, "SubscriptionsInfoView") }
    }
}
