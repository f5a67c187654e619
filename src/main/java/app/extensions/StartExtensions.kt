package app.extensions

import android.app.Activity
import android.content.Intent
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.util.putCountry
import app.util.putPhonePrefixCountries
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.navigator.ChangeContactPhoneNavigatorImpl
import com.evtadex.sister.navigator.LoginNavigatorImpl
import com.evtadex.sister.navigator.RegisterNavigatorImpl
import com.evtadex.sister.navigator.WebVisorNavigatorImpl

/** Opens the login screen; [country] and [phone] are filled in when known. */
fun Activity.startLoginNavigator(countries: PhonePrefixCountries, country: Country?, phone: String?) =
    startActivity(navigatorIntent(LoginNavigatorImpl::class.java, countries, country, phone))

/** Opens the registration wizard; [country] and [phone] are filled in when known. */
fun Activity.startRegisterNavigator(countries: PhonePrefixCountries, country: Country?, phone: String?) =
    startActivity(navigatorIntent(RegisterNavigatorImpl::class.java, countries, country, phone))

private fun Activity.navigatorIntent(
    type: Class<out Activity>, countries: PhonePrefixCountries, country: Country?, phone: String?
): Intent = Intent(this, type).putPhonePrefixCountries(countries).apply {
    country?.let { putCountry(it) }
    phone?.let { putExtra("phone", it) }
}

/** Opens [url] in the in-app browser. */
fun Activity.startWebVisorNavigator(url: String) =
    startActivity(Intent(this, WebVisorNavigatorImpl::class.java).putExtra("url", url))

/** Opens the phone form of a contact; [isSecondary] edits its second phone. */
fun Activity.startChangeContactPhoneNavigator(contactId: String, isSecondary: Boolean) =
    startActivity(
        Intent(this, ChangeContactPhoneNavigatorImpl::class.java)
            .putExtra("contact_id", contactId).putExtra("is_secondary_phone", isSecondary)
    )

/** Opens the main screen in a task of its own and closes this one. */
fun Activity.startSisterActivity() {
    startActivity(SisterActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
    finish()
}
