package app.extensions

import android.app.Activity
import android.content.Intent
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.navigator.ChangeContactPhoneNavigatorImpl
import com.evtadex.sister.navigator.WebVisorNavigatorImpl

/** Opens [url] in the in-app web screen. */
fun Activity.startWebVisorNavigator(url: String) {
    startActivity(Intent(this, WebVisorNavigatorImpl::class.java).putExtra("url", url))
}

/** Opens the screen that changes the main ([isSecondary] false) or second phone of contact [contactId]. */
fun Activity.startChangeContactPhoneNavigator(contactId: String, isSecondary: Boolean) {
    startActivity(
        Intent(this, ChangeContactPhoneNavigatorImpl::class.java)
            .putExtra("contact_id", contactId)
            .putExtra("is_secondary_phone", isSecondary)
    )
}

/** Opens the main screen and closes this one. */
fun Activity.startSisterActivity() {
    startActivity(SisterActivity.createIntent(this))
    finish()
}
