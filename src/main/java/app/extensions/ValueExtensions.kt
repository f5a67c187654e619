package app.extensions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Log
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.util.EXTRA_PHONE_PREFIX_COUNTRIES
import app.util.EXTRA_PHONE_PREFIX_DEFAULT
import app.model2.MonitoringContactIds
import app.util.EXTRA_COUNTRY
import e.a.c.util.TextFormatter
import app.model2.EmergencyState
import app.model2.TaggedModel
import e.a.c.util.Notifier
import app.storage.LocalDataStore as Preferences

/** Separator between the contact id and the user id of a stored monitoring contact. */
private const val CONTACT_IDS_SEPARATOR = '\u00f8'

/** The text itself, or null when it is null or empty. */
fun String?.emptyToNull(): String? = if (isNullOrEmpty()) null else this

/** Makes a `when` used as a statement check that every case is covered. */
val <T> T.exhaustive: T
    get() = this

/** The full stack trace of this throwable as text. */
val Throwable.stackTraceString: String
    get() = Log.getStackTraceString(this)

/** Class and message of this throwable, for a log line. */
fun Throwable.describeThrowable(): String = "${javaClass.simpleName}: $message"

/** Message of [error], or its class name when it has none. */
fun errorDescription(error: Throwable): String = error.message ?: error.javaClass.name

/** True on the main (UI) thread. */
fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/** The [Country] put into a screen's arguments under [EXTRA_COUNTRY], or null. */
fun Country.Companion.countryFromBundle(bundle: Bundle?): Country? =
    bundle?.getSerializable(EXTRA_COUNTRY) as? Country

/**
 * Reads a stored monitoring contact, "<contactId>ø<userId>" with an empty user id when absent;
 * null when the text has no separator.
 */
fun String.parseEncodedPair(): MonitoringContactIds? {
    val index = indexOf(CONTACT_IDS_SEPARATOR)
    if (index < 0) return null
    val userId = substring(index + 1)
    return MonitoringContactIds(substring(0, index), if (userId.isEmpty()) null else userId)
}

/** A pending intent that opens [intent]'s activity, replacing the extras of an earlier one. */
fun Context.getActivityPendingIntent(intent: Intent): PendingIntent = PendingIntent.getActivity(
    this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
)

/** [phone] in the server's format, or null when it isn't a valid number. */
fun TextFormatter.fetchWithDefault(phone: String): String? = format(phone, false).ifEmpty { null }

/** Fails at once when a dependency the caller needs is missing. */
fun checkInstance(instance: Any?) {
    checkNotNull(instance) { "Required instance is missing" }
}

/** Shows [notification] beside the ones already shown. */
fun Notifier.updateWithDefault(notification: TaggedModel) = show(notification, Notifier.InsertionKind.RemovesNone)


/**
 * Runs [transition] only while the stored emergency-widget state is [expected], so two taps can't
 * both move the widget on from the same state.
 */
fun Preferences.checkWidgetState(expected: EmergencyState, transition: () -> Unit) = synchronized(this) {
    if (emergencyAlarmWidgetState == expected) transition()
}

/** The [PhonePrefixCountries] put into a screen's arguments with `putPhonePrefixCountries`, or null. */
@Suppress("UNCHECKED_CAST")
fun PhonePrefixCountries.Companion.phonePrefixCountriesFromBundle(bundle: Bundle?): PhonePrefixCountries? {
    val countries = bundle?.getSerializable(EXTRA_PHONE_PREFIX_COUNTRIES) as? ArrayList<Country> ?: return null
    val default = bundle.getSerializable(EXTRA_PHONE_PREFIX_DEFAULT) as? Country ?: return null
    return PhonePrefixCountries(countries, default)
}

/** Same as the extension of that name, called with the companion as argument. */
@JvmName("phonePrefixCountriesFromBundleOf")
fun phonePrefixCountriesFromBundle(companion: PhonePrefixCountries.Companion, bundle: Bundle?): PhonePrefixCountries? =
    companion.phonePrefixCountriesFromBundle(bundle)

/** The [PhonePrefixCountries] that `putPhonePrefixCountries` put into [intent], or null. */
fun PhonePrefixCountries.Companion.readPhonePrefixCountries(intent: Intent): PhonePrefixCountries? =
    phonePrefixCountriesFromBundle(intent.extras)
