package app.ui.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.component.HorizontalMenuRow
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog

/**
 * The steps the profile jobs' tests share: an account logged in (its home tutorial already seen, so
 * the floating bar's buttons act), the app started, the profile tab opened with the floating bar's right button ([beforeStart] runs between the first two).
 */
fun StartRun.openProfileTab(email: String, password: String = "1234", beforeStart: () -> Unit = {}): FragmentActivity {
    logInNewAccount(email, password, "600000005", "ES")
    store.setTutorialSeen(true)
    beforeStart()
    val main = start(quietMillis = 2000) as FragmentActivity
    main.findViewById<View>(R.id.ivRight)!!.performClick()
    // The account's loads have answered: its e-mail and points are shown, and the first-visit dialog is up.
    val firstVisit = main.getString(R.string.my_profile_first_time_dialog_message)
    idleUntil {
        main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrEmail)!!.getText() != null &&
            main.profileTab().findViewById<TextView>(R.id.tvPoints)!!.text.isNotEmpty() &&
            ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.tvMessage)?.text.toString() == firstVisit }
    }
    return main
}

/** sends [code] from the profile tab's redeem row (the save button hidden while it is empty); the messages of the dialogs shown. */
fun StartRun.redeem(code: String): List<String> {
    val main = openProfileTab("coco@example.com")
    main.profileTab().findViewById<View>(R.id.hmrRedeemCode)!!.findViewById<View>(R.id.llRow)!!.performClick()
    waitFor { main.profileTab().findViewById<View>(R.id.netcRedeemCode) }
    assertEquals(View.INVISIBLE, main.profileTab().findViewById<View>(R.id.btnSave)!!.visibility)
    main.profileTab().findViewById<View>(R.id.netcRedeemCode)!!.findViewById<EditText>(R.id.etName)!!.setText(code)
    val shown = ShadowDialog.getShownDialogs().size
    main.profileTab().findViewById<View>(R.id.btnSave)!!.performClick()
    // The server's answer is a dialog.
    idleUntil { ShadowDialog.getShownDialogs().size > shown }
    return ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.tvMessage)?.text.toString() }
}

/** The profile tab's container: the views of its screens, apart from the other tabs' views of the same ids. */
fun FragmentActivity.profileTab(): View = findViewById(R.id.fcvProfile)!!
