package app.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragment.HomeMonitorsStopFragment
import app.ui.fragment.MonitoringDestinationFragment
import app.ui.fragment.MonitoringOptionsFragment
import app.ui.fragment.PasswordConfirmationFragment
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.moveTo
import com.evtadex.sister.services.EmergencyAlarmService
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The steps the tests of the map's monitoring and SOS jobs share. */

/** [email] logs in with Bea ([contactPhone], an account too) as contact and opens the map's monitors card. */
fun StartRun.openMonitorsCard(email: String, phone: String, contactPhone: String): Activity {
    grantPermissions()
    logInNewAccount("bea@example.com", "1234", contactPhone, "ES")
    logInNewAccount(email, "1234", phone, "ES")
    addContact("Bea", "+34$contactPhone")
    store.setTutorialSeen(true)
    val activity = start(quietMillis = 2000)
    activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
    idleUntil { activity.findViewById<View>(R.id.btnRequestMonitoring) != null }
    return activity
}

/** The user taps the contact at [row] of the monitors card. */
fun StartRun.tapContact(activity: Activity, row: Int = 0) {
    val contacts = activity.findViewById<RecyclerView>(R.id.rvContacts)!!
    contacts.measure(0, 0); contacts.layout(0, 0, 1000, 1000)
    contacts.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Carla's monitoring of [duration] minutes with Bea runs on the server when the app starts on the map. */
fun StartRun.startWithMonitoring(duration: Int): Activity {
    grantPermissions()
    logInNewAccount("carla@example.com", "1234", "600000017", "ES")
    val contact = addContact("Bea", "+34600000018")
    query("monitorings:CreateMonitoring", JSONObject().put("input", JSONObject().put("duration", duration).put("contacts", JSONArray().put(contact))))
    store.setTutorialSeen(true)
    return start(quietMillis = 2000)
}

/** Stops the running monitoring from the monitors card with [password], up to the password dialog's answer. */
fun StartRun.stopMonitoringWith(activity: Activity, password: String) {
    activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
    idleUntil { activity.findViewById<View>(R.id.rvContacts) != null }
    activity.findViewById<View>(R.id.btnStopMonitoring)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    find(activity, HomeMonitorsStopFragment::class.java)!!.requireView().findViewById<View>(R.id.btnStop)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    enterPassword(activity, password)
    shadowOf(Looper.getMainLooper()).idle()
}

/** With the SOS alert on, the user stops it from the map with [password]. */
fun StartRun.stopAlertWith(activity: Activity, password: String) {
    awaitService(EmergencyAlarmService::class.java)
    activity.findViewById<View>(R.id.btnStopAlert)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    enterPassword(activity, password)
}

/** The user answers the password confirmation dialog with [password]. */
fun StartRun.enterPassword(activity: Activity, password: String) {
    val dialog = waitFor { find(activity, PasswordConfirmationFragment::class.java) }.requireView()
    dialog.findViewById<EditText>(R.id.etCode)!!.setText(password)
    dialog.findViewById<View>(R.id.btnStop)!!.performClick()
}

/** From Madrid, the running monitoring's options search [address] as destination and take the first result. */
fun StartRun.chooseDestination(activity: Activity, address: String) {
    moveTo(activity.application, 40.4168, -3.7038)
    activity.findViewById<View>(R.id.btnAddTest)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    find(activity, MonitoringOptionsFragment::class.java)!!.requireView().findViewById<View>(R.id.clVariableOption)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val search = find(activity, MonitoringDestinationFragment::class.java)!!.requireView()
    search.findViewById<View>(R.id.netSearch)!!.findViewById<EditText>(R.id.etName)!!.setText(address)
    val results = search.findViewById<RecyclerView>(R.id.rvAddress)!!
    waitFor { results.adapter?.itemCount?.takeIf { it > 0 } }
    results.measure(0, 0); results.layout(0, 0, 1000, 1000)
    results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
}
