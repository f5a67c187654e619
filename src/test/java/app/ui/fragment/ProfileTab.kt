package app.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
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
    settle()
    return main
}

/** E8: sends [code] from the profile tab's redeem row (the save button hidden while it is empty); the messages of the dialogs shown. */
fun StartRun.redeem(code: String): List<String> {
    val main = openProfileTab("coco@example.com")
    main.profileTab().findViewById<View>(R.id.hmrRedeemCode)!!.findViewById<View>(R.id.llRow)!!.performClick()
    settle()
    assertEquals(View.INVISIBLE, main.profileTab().findViewById<View>(R.id.btnSave)!!.visibility)
    main.profileTab().findViewById<View>(R.id.netcRedeemCode)!!.findViewById<EditText>(R.id.etName)!!.setText(code)
    main.profileTab().findViewById<View>(R.id.btnSave)!!.performClick()
    settle()
    return ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.tvMessage)?.text.toString() }
}

/** The profile tab's container: the views of its screens, apart from the other tabs' views of the same ids. */
fun FragmentActivity.profileTab(): View = findViewById(R.id.fcvProfile)!!

/** Idles the main looper while background work (the backend calls) finishes. */
fun settle(millis: Long = 1500) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
