/*
 * Reads the device contacts provider and streams each phone entry to a listener as a
 * DeviceContact, with the number in international form, and also looks up contact photos by
 * number. deliver walks phone rows sorted by display name and formats each number with the
 * TextFormatter. It drops the user's own number and repeats, adds a type label to a contact's
 * second and later numbers, and attaches an e-mail from findEmail. The listener can stop the walk
 * by returning false. Numbers that cannot be formatted are gathered and logged once at the end,
 * even when reading fails with a SecurityException.
 */
package app.emergency

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import app.util.isValidEmail
import app.domain.Logger2
import app.model2.DeviceContact
import app.model2.ShortContactLabel
import app.model2.ShortContactName
import app.provider.ResultDispatcher
import app.usecase.ContactFetchListener
import app.storage.LocalDataStore as Preferences
import e.a.c.util.TextFormatter

class LocalAgendaProvider(
    val context: Context,
    val sharedPreferencesHelper: Preferences,
    val phoneNumberHelper: TextFormatter,
    val tracker: Logger2
) : ResultDispatcher {
    override fun deliver(fetchTag: Any,
                         callback: ResultDispatcher.Callback) {
        // Normalized numbers already delivered; a number shared by several contacts goes out only
        // for the first one in display-name order.
        val processedPhones = HashSet<String>()
        // Per contact id, how many of its numbers have been delivered so far, which decides
        // whether a type label is added.
        val contactCount = HashMap<String, Int>()
        val emails = HashMap<String, String>()
        val invalidPhones = HashSet<String>()
        // The stored own number must be set, or the !! throws before any query; it is compared by
        // exact string equality with normalized numbers, so it is filtered out only when stored in
        // the same +country form.
        val ownNumber = sharedPreferencesHelper.phone!!
        tracker.debug("LocalAgendaProvider", "Starting agenda fetch $fetchTag")
        var invalidPhoneWarn: String? = null
        var cancelled = false
        try {
            // Cursor over all contacts with phone
            context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf("data1", "display_name", "contact_id", "data2", "data3", "lookup", "photo_uri"),
                    "has_phone_number>0",
                    null,
                    "display_name COLLATE LOCALIZED ASC"
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Column indices
                    val numberIdx: Int = cursor.getColumnIndex("data1")
                    val nameIdx: Int = cursor.getColumnIndex("display_name")
                    val contactIdx: Int = cursor.getColumnIndex("contact_id")
                    val labelIdx: Int = cursor.getColumnIndex("data2")
                    val customLabelIdx: Int = cursor.getColumnIndex("data3")
                    val lookupIdx: Int = cursor.getColumnIndex("lookup")
                    val photoIdx: Int = cursor.getColumnIndex("photo_uri")
                    do {
                        // For each phone number entry
                        var phone: String? = cursor.getString(numberIdx)
                        if (!TextUtils.isEmpty(phone)) {
                            // Try to format phone
                            val trimmedPhone = phoneNumberHelper.trim(phone!!)
                            var formattedPhone: String? =
                                phoneNumberHelper.format(trimmedPhone, true)
                            // An empty format result marks the number invalid: the raw number is
                            // kept for the final report, and the country guessed for the last such
                            // number is logged with them.
                            if (TextUtils.isEmpty(formattedPhone)) {
                                // Collected for the invalid number report
                                invalidPhones.add(phone)
                                invalidPhoneWarn = phoneNumberHelper.guessCountryIso()
                            } else {
                                phone = formattedPhone
                                // Formatted numbers without a leading + get the stored country
                                // code prepended, e.g. 612345678 with code 34 becomes
                                // +34612345678; the country must be set whenever this path runs.
                                if (phone!!.substring(0, 1) != "+") {
                                    phone = "+" + sharedPreferencesHelper.country!!.code + phone
                                }
                                // If not own number and not duplicated, notify result
                                if (phone != ownNumber && !processedPhones.contains(phone)) {
                                    processedPhones.add(phone)
                                    val id: String = cursor.getString(contactIdx)
                                    // Set type label for double numbers
                                    var count = contactCount.get(id)
                                    count = if (count == null) 1 else count + 1
                                    contactCount[id] = count
                                    var label: String = ""
                                    // A contact's first delivered number keeps an empty label;
                                    // from the second on, the provider type and custom label are
                                    // rendered, so a contact with three numbers gets labels on the
                                    // last two only.
                                    if (count > 1) {
                                        val labelType: Int = cursor.getInt(labelIdx)
                                        label = cursor.getString(customLabelIdx) ?: ""
                                        label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                                                context.resources,
                                                labelType,
                                                label
                                        ).toString()
                                    }
                                    // Add contact
                                    val entry = DeviceContact(phone,
                                                              ShortContactName.createShort(
                                                                      cursor.getString(nameIdx)),
                                                              ShortContactLabel.createShort(label),
                                                              cursor.getString(photoIdx),
                                                              cursor.getString(lookupIdx),
                                                              findEmail(emails, id))
                                    // The callback must be a ContactFetchListener or the cast
                                    // throws; a false return sets cancelled, which ends the
                                    // do-while after this row.
                                    if (!(callback as ContactFetchListener).deliver(fetchTag, entry)) {
                                        tracker.debug("LocalAgendaProvider",
                                                      "Aborted agenda fetch for $fetchTag")
                                        cancelled = true
                                    }
                                }
                            }
                        }
                    } while (!cancelled && cursor.moveToNext())
                }
            }
            if (!cancelled) tracker.debug("LocalAgendaProvider", "Finished agenda fetch $fetchTag")
        } catch (e: SecurityException) {
            tracker.logError(Logger2.LogLevel.CONTACTS_READ_ERROR,
                             "Error when try to read contacts",
                             e,
                             "LocalAgendaProvider")
        } finally {
            // Runs after success, cancellation or a caught error, so invalid numbers seen before a
            // failure are still reported in one log entry.
            if (!invalidPhones.isEmpty()) {
                tracker.log(Logger2.LogLevel.INVALID_PHONE_NUMBERS,
                            "Country code: " + invalidPhoneWarn + ", " +
                                    invalidPhones.joinToString(),
                            "LocalAgendaProvider")
            }
        }
    }

    /**
     * Queries the PhoneLookup filter URI with the encoded number and returns the photo URI of the
     * first matching contact, or null when nothing matches or no cursor is returned.
     */
    override fun resolve(phoneNumber: String): String? {
        var result: String? = null
        val lookupUri: Uri =
            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        context.contentResolver.query(lookupUri,
                                      arrayOf("photo_uri"),
                                      null,
                                      null,
                                      null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                result = cursor.getString(0)
            }
        }
        return result
    }

    /**
     * Returns the cached e-mail of the contact id, else the first valid one found in the contacts provider
     */
    fun findEmail(cache: HashMap<String, String>, contactId: String): String? {
        // An existing cache entry skips the query; otherwise only the contact's first e-mail row
        // is considered.
        var email = cache[contactId]
        if (email == null) {
            context.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                          null,
                                          "contact_id = " + contactId,
                                          null,
                                          null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val resolvedEmail: String? =
                        cursor.getString(cursor.getColumnIndex("data1"))
                    // An invalid or null first address yields null; later rows are not tried.
                    if (resolvedEmail != null && isValidEmail(resolvedEmail)) {
                        email = resolvedEmail
                    }
                }
            }
        }
        return email
    }
}
