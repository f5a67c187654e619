package app.extensions

import android.app.Activity
import android.content.Intent
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.util.putCountry
import app.util.putPhonePrefixCountries
import com.evtadex.sister.navigator.LoginNavigatorImpl
import com.evtadex.sister.navigator.RegisterNavigatorImpl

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
