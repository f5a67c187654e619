/*
 * Contract for serializable contacts exposing name, id, phones, monitor flag and a nullable
 * app-installed state.
 */
package app.model2

interface Contact: Value {
    val name: TruncatedText
    val contactId: String
    val isMonitor: Boolean
    val phones: List<PhoneNumber>
    val hasAppInstalled: Boolean?
    val mainPhone: MainPhone
}
