package app.util

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.extensions.readPhonePrefixCountries
import com.google.android.gms.maps.model.CameraPosition
import e.a.c.util.TextFormatter
import com.evtadex.domain.exception.SisterException

/** Intent extra under which a picked or default [Country] travels between screens. */
const val EXTRA_COUNTRY = "extra_country"

/**
 * Counts the result channels made so far; each channel takes the current value for its keys and
 * raises it, so no two channels share a key.
 */
var channelCounter = 0

/** True for a non-blank text that has the form of an e-mail address. */
fun isValidEmail(email: CharSequence?): Boolean =
    !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** A read-only list holding [item] alone. */
fun <T> singletonList(item: T): List<T> = listOf(item)

/** The int under [key], or null when the bundle has none. */
fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) getInt(key) else null

/** Puts [country] into the intent, for [fromIntent] to read back. */
fun Intent.putCountry(country: Country): Intent = putExtra(EXTRA_COUNTRY, country)

/** Puts [country] into this screen-argument bundle, for `countryFromBundle` to read back. */
fun Bundle.putCountry(country: Country) = putSerializable(EXTRA_COUNTRY, country)

/** The [Country] that [putCountry] put into [intent], or null. */
fun Country.Companion.fromIntent(intent: Intent): Country? =
    intent.getSerializableExtra(EXTRA_COUNTRY) as? Country

/** Zoom of the home map at this camera position. */
val CameraPosition.homeMapZoom: Float
    get() = zoom

/** [phone] in the server's format, or null when it isn't a valid number. */
fun TextFormatter.formatPhoneNumber(phone: String): String? = format(phone, false).ifEmpty { null }

/** The text to show for this error: its message, or its code when it has none. */
fun SisterException.toErrorMessage(): String = message ?: code.name

/** Bundle key of the countries of a [PhonePrefixCountries]. */
const val EXTRA_PHONE_PREFIX_COUNTRIES = "extra_phone_prefix_countries"

/** Bundle key of the default country of a [PhonePrefixCountries]. */
const val EXTRA_PHONE_PREFIX_DEFAULT = "extra_phone_prefix_default"

/** Puts [countries] into this screen-argument bundle, for `phonePrefixCountriesFromBundle` to read back. */
fun Bundle.putPhonePrefixCountries(countries: PhonePrefixCountries) {
    putSerializable(EXTRA_PHONE_PREFIX_COUNTRIES, ArrayList(countries.countries))
    putSerializable(EXTRA_PHONE_PREFIX_DEFAULT, countries.default)
}

/** Puts [countries] into the intent, for [fromIntent] to read back. */
fun Intent.putPhonePrefixCountries(countries: PhonePrefixCountries): Intent =
    putExtras(Bundle().apply { putPhonePrefixCountries(countries) })

/** The [PhonePrefixCountries] that [putPhonePrefixCountries] put into [intent], or null. */
fun PhonePrefixCountries.Companion.fromIntent(intent: Intent): PhonePrefixCountries? = readPhonePrefixCountries(intent)
