package app.ui.fragment

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.logIn
import com.evtadex.sister.skipTutorial
import org.json.JSONArray
import org.json.JSONObject

/**
 * The steps the contact jobs share: an account with [contacts] (fullName, phone) trusted on the server,
 * logged in through the login screen (which syncs the contacts and stores the phone), the first-use
 * tutorial skipped and the menu tab opened with the nav bar's left button. Returns the menu's contacts list.
 */
fun StartRun.openContactsTab(vararg contacts: Pair<String, String>): RecyclerView {
    grantPermissions()
    val token = signUp("ana@example.com", "1234", "2025550123", "US").getString("token")
    val list = JSONArray().apply { contacts.forEach { (name, phone) -> put(JSONObject().put("fullName", name).put("phone", phone).put("label", "mobile")) } }
    call("contacts:CreateContacts", JSONObject().put("input", JSONObject().put("contacts", list)), token)
    logIn("2025550123", "1234")
    val main = follow() as FragmentActivity
    skipTutorial(main)
    main.findViewById<View>(R.id.ivLeft)!!.performClick()
    return waitFor { main.findViewById<RecyclerView>(R.id.rvContacts) }
}

/** [openContactsTab] with one contact, whose row is tapped until its detail shows. Returns the main screen. */
fun StartRun.openContactDetail(name: String, phone: String): FragmentActivity {
    val list = openContactsTab(name to phone)
    waitFor { (0 until list.childCount).map(list::getChildAt).firstOrNull { it.hasText(name) } }.performClick()
    return waitFor { (opened.last() as FragmentActivity).takeIf { it.findViewById<View>(R.id.hmrName)?.hasText(name) == true } }
}

/**
 * From Bea Ruiz's detail, the user opens the form of the detail's [row], types [text] into its [field] ([check] sees
 * the form first) and saves it; once the form has closed, the contact as the server keeps it.
 */
fun StartRun.editContactRow(row: Int, field: Int, text: String, check: (Activity, View) -> Unit = { _, _ -> }): JSONObject {
    val main = openContactDetail("Bea Ruiz", "+34600000002")
    main.findViewById<View>(row)!!.findViewById<View>(R.id.llRow)!!.performClick()
    val form = follow()
    val save = waitFor { form.findViewById<View>(R.id.btnSave) }
    check(form, save)
    form.findViewById<EditText>(field)!!.setText(text)
    save.performClick()
    waitFor { form.takeIf { it.isFinishing } }
    return query("contacts:GetContacts").getJSONArray("contacts").getJSONObject(0)
}

/** Whether the view or one of its children shows [text]. */
fun View.hasText(text: String): Boolean =
    ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
