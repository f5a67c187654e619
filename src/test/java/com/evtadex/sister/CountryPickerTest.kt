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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** B8: the login's country button opens the picker, which returns the country chosen, and the login shows it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class CountryPickerTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun pickedCountryReturnsToTheLogin() {
        val login = run.openFromWelcome(R.id.btnLogin)
        login.findViewById<View>(R.id.tvCountry)!!.performClick()
        val picker = run.follow()
        picker.findViewById<EditText>(R.id.etSearch)!!.setText("Mexico")
        val list = picker.findViewById<RecyclerView>(R.id.rwCountryList)!!
        run.idleUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        list.getChildAt(0).performClick()
        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("MX", Country.fromIntent(result.resultIntent)!!.id)
        shadowOf(login).receiveResult(picker.intent, result.resultCode, result.resultIntent)
        assertEquals("+52", login.findViewById<TextView>(R.id.tvCountry)!!.text.toString())
    }
}
