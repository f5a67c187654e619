/*
 * Normalises, validates and formats phone numbers with libphonenumber, defaulting the region to
 * the SIM's country or a stored country. The PhoneNumberUtil instance is loaded on a background
 * executor and published into a holder under its lock. Every parse or format call first goes
 * through getPhoneNumberUtil, which blocks the caller, polling every 20 ms, until that load has
 * finished. toE164OrNull returns null on failure, while format returns an empty string.
 */
package app.camera

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.NumberParseException
import app.domain.Logger2 as Logger
import app.domain.ThreadExecutor
import e.a.c.util.Placeholder
import app.storage.LocalDataStore as Preferences
import e.a.c.util.TextFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

class PhoneNumberHelperImpl(
    private val context: Context,
    private val sharedPreferencesHelper: Preferences,
    private val tracker: Logger,
    appExecutor: ThreadExecutor,
) : TextFormatter {

    /**
     * The holder serves both as the lock and as the slot for the loaded instance; it is written
     * once in the init block and read by getPhoneNumberUtil.
     */
    private val holder = PhoneUtilHolder()

    init {
        // PhoneNumberUtil.getInstance() runs off the calling thread; readers go through getPhoneNumberUtil, which waits
        // until this value is set.
        appExecutor.runInBackground {
            val number = PhoneNumberUtil.getInstance()

            synchronized(holder) {
                holder.phoneNumberUtil = number
            }
        }
    }

    private class PhoneUtilHolder : Placeholder() {
        var phoneNumberUtil: PhoneNumberUtil? = null
    }

    /**
     * Guess country from sim
     */
    override fun guessCountryIso(): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val country = manager.simCountryIso.uppercase(Locale.getDefault())

        return country.ifEmpty {
            // Used only when the SIM reports no country; if no country is stored either, the !!
            // throws.
            sharedPreferencesHelper.country!!.id
        }
    }

    override fun toE164OrNull(phoneNumber: String, country: String?): String? {
        // trim is used only to test for emptiness; the untrimmed input is what gets parsed.
        if (this.trim(phoneNumber).isNotEmpty()) {
            try {
                val phoneNumberUtil = getPhoneNumberUtil()
                val parsed = phoneNumberUtil.parse(phoneNumber, country ?: guessCountryIso())

                // Numbers that parse but fail the possible-number check, such as ones with too few
                // digits, are logged and mapped to null, just like parse errors.
                return if (phoneNumberUtil.isPossibleNumber(parsed)) {
                    phoneNumberUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
                } else {
                    tracker.debug(tag = TAG, message = "Number not possible")
                    null
                }

            } catch (e: NumberParseException) {
                tracker.debug(tag = TAG, message = "Could not parse phoneNumber $phoneNumber country: $country")
            }
        } else {
            tracker.debug(tag = TAG, message = "Number is empty")
        }

        return null
    }

    /**
     * Strips punctuation, spaces and quotes, but keeps digits, letters and "+". For example, "(12)
     * 34-56" becomes "123456".
     */
    override fun trim(text: String): String {
        return text
            .replace("(", "")
            .replace("-", "")
            .replace(")", "")
            .replace(" ", "")
            .replace(".", "")
            .replace("*", "")
            .replace("#", "")
            .replace("'", "")
            .replace("\"", "")
    }

    override fun format(number: String, requireMobile: Boolean): String {
        // Unlike toE164OrNull, the region here always comes from the SIM or stored country and
        // cannot be supplied by the caller.
        val country = guessCountryIso()

        val phoneNumberUtil = getPhoneNumberUtil()
        val phoneNumber = try {
            val parsed = phoneNumberUtil.parse(number, country)

            if (!requireMobile) {
                parsed
            } else {
                val type = phoneNumberUtil.getNumberType(parsed)
                // With requireMobile, only MOBILE and FIXED_LINE_OR_MOBILE pass; any other type,
                // including UNKNOWN, returns an empty string.
                val bad = type != PhoneNumberUtil.PhoneNumberType.MOBILE &&
                        type != PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE

                if (bad) {
                    return "".also {
                        tracker.debug(tag = TAG, message = "Rejecting $number because it's not a (potentially) mobile phone")
                    }
                } else {
                    parsed
                }
            }
        } catch (e: NumberParseException) {
            return "".also {
                tracker.debug(tag = TAG, message = "Discarding input phone number '$number' due to bad format")
            }
        }

        return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
    }

    private fun getPhoneNumberUtil(): PhoneNumberUtil {
        var phoneNumberUtil: PhoneNumberUtil? = null

        // Interrupts are swallowed, so this loop only ends once the background load has stored a
        // value. Being inside the synchronized block makes that write visible to this thread.
        do {
            synchronized(holder) {
                phoneNumberUtil = holder.phoneNumberUtil
            }

            if (phoneNumberUtil == null) {
                try {
                    tracker.debug(TAG, "Waiting for phone number util background initialisation")
                    Thread.sleep(20)
                } catch (e: InterruptedException) {
                    // continue
                }
            }
        } while (phoneNumberUtil == null)

        return phoneNumberUtil!!
    }

    companion object {
        const val TAG: String = "PhoneNumberHelperImpl"
    }
}
