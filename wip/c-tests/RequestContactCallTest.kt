package app.home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragment.HomeMonitorsRequestCallSuccessView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** C10: during a monitoring, tapping a watching contact and "request call" asks the server to have them call; the success card shows. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RequestContactCallTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun requestCallShowsSuccessCard() {
        run.grantPermissions()
        run.logInNewAccount("bea@example.com", "1234", "600000021", "ES")
        run.logInNewAccount("eva@example.com", "1234", "600000020", "ES")
        val contact = run.addContact("Bea", "+34600000021")
        run.query("monitorings:CreateMonitoring", JSONObject().put("input", JSONObject().put("duration", 60).put("contacts", JSONArray().put(contact))))
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
        run.idleUntil { activity.findViewById<View>(R.id.rvContacts) != null }
        val contacts = activity.findViewById<RecyclerView>(R.id.rvContacts)!!
        contacts.measure(0, 0); contacts.layout(0, 0, 1000, 1000)
        contacts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btnRequestCall)!!.performClick()
        run.idleUntil { run.find(activity, HomeMonitorsRequestCallSuccessView::class.java) != null }
        assertNotNull(run.find(activity, HomeMonitorsRequestCallSuccessView::class.java))
    }
}
