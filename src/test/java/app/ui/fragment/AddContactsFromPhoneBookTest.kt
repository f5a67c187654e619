package app.ui.fragment

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * from the contacts tab's add item, a phone-book contact is picked and added on the server, and,
 * not having the app, invited by SMS; with 8 trusted contacts already, a second pick (a tenth contact)
 * is undone with a warning.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class AddContactsFromPhoneBookTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun pickedContactIsAddedAndTenthIsRefused() {
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        val tab = run.openContactsTab(*Array(8) { "Friend $it" to "+3461000000$it" })
        val main = run.opened.last() as FragmentActivity
        run.waitFor { tab.findViewHolderForAdapterPosition(8) }.itemView.performClick()
        val screen = run.waitFor { run.find(main, ContactsFullScreenFragment::class.java)?.view }
        val picker = screen.findViewById<RecyclerView>(R.id.rvContacts)!!
        row(picker, "Carla Gil").performClick()
        row(picker, "Dani Sanz").performClick()
        val refused = ShadowDialog.getLatestDialog()
        assertTrue(refused.window!!.decorView.hasText(app.getString(R.string.contacts_alert_max_favorites_reached)))
        refused.findViewById<View>(R.id.btnPrimary)!!.performClick()
        screen.findViewById<View>(R.id.btnAddSelectedContacts)!!.performClick()
        val added = run.waitFor { run.query("contacts:GetContacts").getJSONArray("contacts").takeIf { it.length() == 9 } }
        assertEquals("Carla Gil" to "+12025550171", added.getJSONObject(8).let { it.getString("fullName") to it.getJSONObject("phone").getString("msisdn") })
        run.waitFor { ShadowDialog.getLatestDialog().takeIf { it !== refused && it.isShowing } }.findViewById<View>(R.id.btnPrimary)!!.performClick()
        assertEquals("sms" to "+12025550171", run.waitFor { shadowOf(app).nextStartedActivity }.data!!.let { it.scheme to it.schemeSpecificPart })
    }

    private fun row(list: RecyclerView, name: String) =
        run.waitFor { (0 until list.childCount).map(list::getChildAt).firstOrNull { it.hasText(name) } }

    /** The phone's contacts: two people with a mobile number each. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val columns = projection ?: arrayOf("data1", "contact_id")
            val cursor = MatrixCursor(columns)
            if (uri == ContactsContract.CommonDataKinds.Phone.CONTENT_URI) {
                listOf(arrayOf("(202) 555-0171", "Carla Gil", "1"), arrayOf("(202) 555-0172", "Dani Sanz", "2")).forEach { (phone, name, id) ->
                    val values = mapOf("data1" to phone, "display_name" to name, "contact_id" to id, "data2" to 2, "lookup" to "lookup$id")
                    cursor.addRow(columns.map { values[it] })
                }
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
