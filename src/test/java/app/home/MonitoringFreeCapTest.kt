package app.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragment.MonitoringDestinationFragment
import app.ui.fragment.MonitoringOptionsFragment
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.moveTo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * C8's rule: without premium the gauge offers at most the 20 free minutes (the walk here takes 47), and a duration
 * beyond the free minutes left can't be set.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MonitoringFreeCapTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun farDestinationIsCappedAtFreeMinutes() {
        run.grantPermissions()
        run.logInNewAccount("ines@example.com", "1234", "600000033", "ES")
        val contact = run.addContact("Juan", "+34600000034")
        run.query("monitorings:CreateMonitoring", JSONObject().put("input", JSONObject().put("duration", 0).put("contacts", JSONArray().put(contact))))
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        moveTo(app, 40.4168, -3.7038)
        activity.findViewById<View>(R.id.btnAddTest)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run.find(activity, MonitoringOptionsFragment::class.java)!!.requireView().findViewById<View>(R.id.clVariableOption)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val search = run.find(activity, MonitoringDestinationFragment::class.java)!!.requireView()
        search.findViewById<View>(R.id.netSearch)!!.findViewById<EditText>(R.id.etName)!!.setText("Campus")
        val results = search.findViewById<RecyclerView>(R.id.rvAddress)!!
        run.waitFor(15_000) { results.adapter?.itemCount?.takeIf { it > 0 } }
        results.measure(0, 0); results.layout(0, 0, 1000, 1000)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val gauge = run.waitFor(15_000) { activity.findViewById<TextView>(R.id.tvNumber)?.takeIf { it.text.isNotEmpty() } }
        run.waitFor { activity.findViewById<View>(R.id.btnModifyDuration)?.takeIf { it.visibility == View.INVISIBLE } }
        assertEquals("20", gauge.text.toString())
        assertEquals(0, run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getInt("duration"))
    }
}
