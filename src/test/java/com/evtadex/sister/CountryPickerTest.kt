package com.evtadex.sister

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Country
import app.util.fromIntent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the login's country button opens the picker, which returns the country chosen; the login shows it and checks the number in it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class CountryPickerTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun pickedCountryReturnsToTheLogin() {
        run.signUp("ana@example.com", "1234", "912345678", "PT")
        val login = run.openFromWelcome(R.id.btnLogin)
        login.findViewById<View>(R.id.tvCountry)!!.performClick()
        val picker = run.follow()
        picker.findViewById<EditText>(R.id.etSearch)!!.setText("Portugal")
        val list = picker.findViewById<RecyclerView>(R.id.rwCountryList)!!
        run.idleUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        list.getChildAt(0).performClick()
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("PT", Country.fromIntent(result.resultIntent)!!.id)
        assertEquals(login, run.back())
        assertEquals("+351", login.findViewById<TextView>(R.id.tvCountry)!!.text.toString())
        run.enterAndContinue(login, R.id.etPhone, "912345678")
        assertTrue(run.idleUntil { login.findViewById<View>(R.id.pciPassword)!!.visibility == View.VISIBLE })
    }
}
